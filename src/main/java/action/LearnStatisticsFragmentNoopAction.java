/*
 * Replays a click on handleNoop, reusing the array saved at construction each time run is called.
 */
package action;

import android.view.View;

import com.sy.westudy.learntime.LearnStatisticsNoopClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs LearnStatisticsNoopClickListener.handleNoop with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class LearnStatisticsFragmentNoopAction extends AroundClosure {
    /**
     * Entries are read by position: listener, View, JoinPoint.
     */
    public LearnStatisticsFragmentNoopAction(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        // The objects argument is unused; fewer than three entries throw
        // ArrayIndexOutOfBoundsException.
        LearnStatisticsNoopClickListener.handleNoop((LearnStatisticsNoopClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
