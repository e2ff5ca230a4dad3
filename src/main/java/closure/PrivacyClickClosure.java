/*
 * Defers a privacy click so that the click advice can drop a fast repeat.
 */
package closure;

import android.view.View;

import com.sy.westudy.user.activity.PrivacyClick;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs PrivacyClick.onClickAdvice with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class PrivacyClickClosure extends AroundClosure {
    public PrivacyClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        // Only proceed() reaches run. Slots 0, 1 and 2 must be listener, view and join point, or
        // the casts fail.
        Object[] state = this.state;
        PrivacyClick.onClickAdvice((PrivacyClick) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
