/*
 * Wraps a chart tab click so AspectManager decides whether switchChartTab runs.
 */
package closure;

import android.view.View;

import com.sy.westudy.learntime.ChartTabClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs ChartTabClickListener.switchChartTab with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class ChartTabClosure extends AroundClosure {
    public ChartTabClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        // The argument to run is ignored, and the three kept slots are cast in the order listener,
        // view, join point; the caller gets null back.
        Object[] state = this.state;
        ChartTabClickListener.switchChartTab((ChartTabClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
