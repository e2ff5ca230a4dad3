/*
 * Wraps a click on NoOpClickListener so that it passes through AspectManager.
 */
package closure;

import android.view.View;

import com.sy.westudy.learntime.NoOpClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs NoOpClickListener.doNothing with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class NoOpClosure extends AroundClosure {
    public NoOpClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        // run is called from proceed() and casts slots 0 to 2 as listener, view and join point, in
        // that fixed order.
        Object[] state = this.state;
        NoOpClickListener.doNothing((NoOpClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
