package action;

import android.view.View;

import com.sy.westudy.learntime.LearnStatisticsFragment$ShowChartClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs LearnStatisticsFragment$ShowChartClickListener.handleShowChart with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class LearnStatisticsFragmentShowChartAction extends AroundClosure {
    public LearnStatisticsFragmentShowChartAction(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        LearnStatisticsFragment$ShowChartClickListener.handleShowChart((LearnStatisticsFragment$ShowChartClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
