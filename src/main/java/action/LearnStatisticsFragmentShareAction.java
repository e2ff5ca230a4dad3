/*
 * Replays a share click by handing the stored array to handleShareClick each time run is called.
 */
package action;

import android.view.View;

import com.sy.westudy.learntime.LearnStatisticsShareClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs LearnStatisticsShareClickListener.handleShareClick with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class LearnStatisticsFragmentShareAction extends AroundClosure {
    /**
     * Expects listener, View, JoinPoint at indexes 0, 1, 2.
     */
    public LearnStatisticsFragmentShareAction(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        // objects is ignored and null always returned; a mistyped entry throws ClassCastException.
        LearnStatisticsShareClickListener.handleShareClick((LearnStatisticsShareClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
