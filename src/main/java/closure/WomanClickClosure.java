/*
 * Keeps the constructor's array as state; run ignores its argument, hands that state to the static
 * body and returns null.
 */
package closure;

import android.view.View;

import com.sy.westudy.user.activity.WomanClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs WomanClickListener.onClickBody with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class WomanClickClosure extends AroundClosure {
    public WomanClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        // Slots are read as listener, view, join point; a wrong-typed slot throws
        // ClassCastException.
        WomanClickListener.onClickBody((WomanClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
