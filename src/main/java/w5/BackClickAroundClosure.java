/*
 * Part of AspectJ around advice: run casts the stored state by position to the nested listener
 * type, the view and the join point, calls its static onClickBody and returns null.
 */
package w5;

import android.view.View;

import com.sy.westudy.follow.activity.SearchActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs SearchActivity.BackClickListener.onClickBody with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class BackClickAroundClosure extends AroundClosure {
    public BackClickAroundClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        SearchActivity.BackClickListener.onClickBody((SearchActivity.BackClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
