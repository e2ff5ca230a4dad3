/*
 * run is reached when the advice around the dismiss click proceeds. It passes the stored listener,
 * view and join point to onDismissClicked and ignores its own argument.
 */
package n6;

import android.view.View;

import com.sy.westudy.user.activity.DismissClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs DismissClickListener.onDismissClicked with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class DismissClickClosure extends AroundClosure {
    public DismissClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        DismissClickListener.onDismissClicked((DismissClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        // Always null.
        return null;
    }
}
