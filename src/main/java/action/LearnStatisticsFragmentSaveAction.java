/*
 * Replays a save click by passing the constructor's array to handleSaveClick each time run is
 * called.
 */
package action;

import android.view.View;

import com.sy.westudy.learntime.LearnStatisticsSaveClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs LearnStatisticsSaveClickListener.handleSaveClick with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class LearnStatisticsFragmentSaveAction extends AroundClosure {
    /**
     * Indexes 0 to 2 must hold listener, View and JoinPoint.
     */
    public LearnStatisticsFragmentSaveAction(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        // Ignores objects and returns null; wrong types throw ClassCastException before the
        // handler runs.
        LearnStatisticsSaveClickListener.handleSaveClick((LearnStatisticsSaveClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
