/*
 * Holds a renew click so that the click advice decides whether it runs.
 */
package closure;

import android.view.View;

import com.sy.westudy.user.activity.RenewClick;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs RenewClick.onClickAdvice with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class RenewClickClosure extends AroundClosure {
    public RenewClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        // Only proceed() calls run. The kept slots are cast in the order listener, view, join
        // point, and run returns null.
        Object[] state = this.state;
        RenewClick.onClickAdvice((RenewClick) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
