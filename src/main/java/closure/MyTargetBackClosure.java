/*
 * Packs a back click for MyTargetCardActivity so that the click advice controls whether it runs.
 */
package closure;

import android.view.View;

import com.sy.westudy.user.activity.MyTargetCardActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs MyTargetCardActivity.BackClickListener.onBackClick with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class MyTargetBackClosure extends AroundClosure {
    public MyTargetBackClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        // run reads the state array set by the constructor, never its argument, and casts the
        // slots as listener, view, join point.
        Object[] state = this.state;
        MyTargetCardActivity.BackClickListener.onBackClick((MyTargetCardActivity.BackClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
