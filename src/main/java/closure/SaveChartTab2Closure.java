/*
 * Holds a save click for the second chart tab so the click advice can drop a fast repeat.
 */
package closure;

import android.view.View;

import com.sy.westudy.learntime.SaveChartTab2ClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs SaveChartTab2ClickListener.saveChartTab2 with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class SaveChartTab2Closure extends AroundClosure {
    public SaveChartTab2Closure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        // run reads only the kept state. Slot 0 must be the listener, slot 1 the view and slot 2
        // the join point, or a cast throws ClassCastException.
        Object[] state = this.state;
        SaveChartTab2ClickListener.saveChartTab2((SaveChartTab2ClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
