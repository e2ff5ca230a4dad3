package app.learn.action;

import android.view.View;

import com.sy.westudy.learntime.LearnStatisticsFragment$SnapshotClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs LearnStatisticsFragment$SnapshotClickListener.shareSnapshot with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class LearnStatisticsFragmentSnapshotAction extends AroundClosure {
    public LearnStatisticsFragmentSnapshotAction(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        LearnStatisticsFragment$SnapshotClickListener.shareSnapshot((LearnStatisticsFragment$SnapshotClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
