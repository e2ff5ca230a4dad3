/*
 * Replays a clear-image click by passing the stored array to handleClearImage whenever run is
 * called.
 */
package action;

import android.view.View;

import com.sy.westudy.learntime.LearnStatisticsClearImageClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs LearnStatisticsClearImageClickListener.handleClearImage with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class LearnStatisticsFragmentClearImageAction extends AroundClosure {
    /**
     * Index 0 must be the listener, 1 a View, 2 a JoinPoint.
     */
    public LearnStatisticsFragmentClearImageAction(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        // The run argument is never read; a short array or wrong type throws before the handler
        // runs.
        LearnStatisticsClearImageClickListener.handleClearImage((LearnStatisticsClearImageClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
