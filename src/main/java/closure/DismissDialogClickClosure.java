/*
 * Defers a dialog-dismiss click so AspectManager can drop a repeat within its interval.
 */
package closure;

import android.view.View;

import com.sy.westudy.user.activity.DismissDialogClick;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs DismissDialogClick.onClickAdvice with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class DismissDialogClickClosure extends AroundClosure {
    public DismissDialogClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        // run is invoked from proceed(). The cast order listener, view, join point must match the
        // array given to the constructor.
        Object[] state = this.state;
        DismissDialogClick.onClickAdvice((DismissDialogClick) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
