/*
 * Holds a close click for LearnStatisticsActivity until the click advice lets it run.
 */
package closure;

import android.view.View;

import com.sy.westudy.learntime.LearnStatisticsActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs LearnStatisticsActivity.CloseClickListener.closeActivity with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class CloseClosure extends AroundClosure {
    public CloseClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        // run never reads its argument. The kept slots must hold the listener, view and join point
        // in that order, or a cast throws ClassCastException.
        Object[] state = this.state;
        LearnStatisticsActivity.CloseClickListener.closeActivity((LearnStatisticsActivity.CloseClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
