/*
 * Replays an export click by giving the array saved at construction to handleExportClick on every
 * run.
 */
package action;

import android.view.View;

import com.sy.westudy.learntime.LearnStatisticsExportClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs LearnStatisticsExportClickListener.handleExportClick with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class LearnStatisticsFragmentExportAction extends AroundClosure {
    /**
     * Expects listener, View, JoinPoint at indexes 0, 1, 2.
     */
    public LearnStatisticsFragmentExportAction(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        // Ignores objects and always returns null; a mistyped entry throws ClassCastException.
        LearnStatisticsExportClickListener.handleExportClick((LearnStatisticsExportClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
