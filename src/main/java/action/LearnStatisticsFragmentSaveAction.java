package action;

import android.view.View;

import com.sy.westudy.learntime.LearnStatisticsFragment$SaveClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs LearnStatisticsFragment$SaveClickListener.handleSaveClick with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class LearnStatisticsFragmentSaveAction extends AroundClosure {
    public LearnStatisticsFragmentSaveAction(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        LearnStatisticsFragment$SaveClickListener.handleSaveClick((LearnStatisticsFragment$SaveClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
