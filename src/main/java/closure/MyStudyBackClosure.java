/*
 * Holds a back click for MyStudyFriendsActivity until the click advice lets it proceed.
 */
package closure;

import android.view.View;

import com.sy.westudy.user.activity.MyStudyFriendsActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs MyStudyFriendsActivity.BackClickListener.onBackClick with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class MyStudyBackClosure extends AroundClosure {
    public MyStudyBackClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        // run ignores its argument and reads the state kept at construction. The cast order
        // listener, view, join point has to match that array.
        Object[] state = this.state;
        MyStudyFriendsActivity.BackClickListener.onBackClick((MyStudyFriendsActivity.BackClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
