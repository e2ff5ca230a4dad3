/*
 * Holds an other-click body so AspectManager can drop a repeat within its interval.
 */
package closure;

import android.view.View;

import com.sy.westudy.user.activity.OtherClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs OtherClickListener.handleOtherClick with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class OtherClickClosure extends AroundClosure {
    public OtherClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        // Only proceed() calls run. The kept state is cast in the order listener, view, join
        // point, and run returns null.
        Object[] state = this.state;
        OtherClickListener.handleOtherClick((OtherClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
