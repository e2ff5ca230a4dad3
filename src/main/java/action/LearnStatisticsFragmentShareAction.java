package action;

import android.view.View;

import com.sy.westudy.learntime.LearnStatisticsFragment$ShareClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs LearnStatisticsFragment$ShareClickListener.handleShareClick with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class LearnStatisticsFragmentShareAction extends AroundClosure {
    public LearnStatisticsFragmentShareAction(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        LearnStatisticsFragment$ShareClickListener.handleShareClick((LearnStatisticsFragment$ShareClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
