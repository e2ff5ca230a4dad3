/*
 * Replays a show-chart click by passing the array kept from construction to handleShowChart on
 * every run.
 */
package action;

import android.view.View;

import com.sy.westudy.learntime.LearnStatisticsShowChartClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs LearnStatisticsShowChartClickListener.handleShowChart with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class LearnStatisticsFragmentShowChartAction extends AroundClosure {
    /**
     * Order matters: listener first, then View, then JoinPoint.
     */
    public LearnStatisticsFragmentShowChartAction(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        // The run argument is never read; too few entries throw ArrayIndexOutOfBoundsException.
        LearnStatisticsShowChartClickListener.handleShowChart((LearnStatisticsShowChartClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
