/*
 * Holds an info-edit submit click so the click advice can block a fast repeat.
 */
package closure;

import android.view.View;

import com.sy.westudy.user.activity.SubmitClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs SubmitClickListener.onClickBody with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class InfoEditSubmitClickClosure extends AroundClosure {
    public InfoEditSubmitClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        // Only proceed() calls run. It ignores its argument and casts the saved slots in the order
        // listener, view, join point.
        Object[] state = this.state;
        SubmitClickListener.onClickBody((SubmitClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
