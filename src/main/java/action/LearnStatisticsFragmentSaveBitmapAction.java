/*
 * Replays a save-bitmap click by handing the array stored at construction to handleSaveBitmap on
 * every run.
 */
package action;

import android.view.View;

import com.sy.westudy.learntime.LearnStatisticsSaveBitmapClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs LearnStatisticsSaveBitmapClickListener.handleSaveBitmap with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class LearnStatisticsFragmentSaveBitmapAction extends AroundClosure {
    /**
     * The array is cast by position: listener, then View, then JoinPoint.
     */
    public LearnStatisticsFragmentSaveBitmapAction(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        // The run argument is not read; a short array throws ArrayIndexOutOfBoundsException.
        LearnStatisticsSaveBitmapClickListener.handleSaveBitmap((LearnStatisticsSaveBitmapClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
