/*
 * Replays a chart tab click by handing the array fixed at construction to handleChartTabClick on
 * each run.
 */
package action;

import android.view.View;

import com.sy.westudy.learntime.LearnStatisticsFragment$ChartTabClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs LearnStatisticsFragment$ChartTabClickListener.handleChartTabClick with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class LearnStatisticsFragmentChartTabAction extends AroundClosure {
    /**
     * Order matters: index 0 is cast to the listener, 1 to View, 2 to JoinPoint.
     */
    public LearnStatisticsFragmentChartTabAction(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        // The objects argument is ignored; too few entries throw ArrayIndexOutOfBoundsException,
        // wrong types ClassCastException.
        LearnStatisticsFragment$ChartTabClickListener.handleChartTabClick((LearnStatisticsFragment$ChartTabClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
