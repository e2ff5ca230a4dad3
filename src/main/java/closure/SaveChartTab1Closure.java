/*
 * Defers a save click for the first chart tab until AspectManager lets it proceed.
 */
package closure;

import android.view.View;

import com.sy.westudy.learntime.SaveChartTab1ClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs SaveChartTab1ClickListener.saveChartTab1 with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class SaveChartTab1Closure extends AroundClosure {
    public SaveChartTab1Closure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        // The argument to run is unused. Slots 0 to 2 are cast in the fixed order listener, view,
        // join point, matching the array given to the constructor.
        Object[] state = this.state;
        SaveChartTab1ClickListener.saveChartTab1((SaveChartTab1ClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
