/*
 * Wraps a reset-chart click so that the click advice controls whether resetChart runs.
 */
package closure;

import android.view.View;

import com.sy.westudy.learntime.ResetChartClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs ResetChartClickListener.resetChart with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class ResetChartClosure extends AroundClosure {
    public ResetChartClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        // run is reached only from proceed(). The saved slots are cast as listener, view and join
        // point, and a wrong order throws ClassCastException.
        Object[] state = this.state;
        ResetChartClickListener.resetChart((ResetChartClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
