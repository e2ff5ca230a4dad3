/*
 * Replays a saved snapshot click. Running the closure hands the stored listener, view and join
 * point to LearnStatisticsSnapshotClickListener.shareSnapshot and always returns null.
 */
package app.learn.action;

import android.view.View;

import com.sy.westudy.learntime.LearnStatisticsSnapshotClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs LearnStatisticsSnapshotClickListener.shareSnapshot with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class LearnStatisticsFragmentSnapshotAction extends AroundClosure {
    public LearnStatisticsFragmentSnapshotAction(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        // The objects argument of run is never read. A state element of the wrong type throws
        // ClassCastException when it is cast.
        Object[] state = this.state;
        LearnStatisticsSnapshotClickListener.shareSnapshot((LearnStatisticsSnapshotClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
