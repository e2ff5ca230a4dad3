/*
 * Stores the constructor's array as closure state; run forwards that state to the nested
 * listener's static method, ignores its argument and always returns null.
 */
package closure;

import android.view.View;

import com.sy.westudy.learntime.LearnStatisticsActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs LearnStatisticsActivity.ShareClickListener.shareOrLoad with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class ShareClosure extends AroundClosure {
    public ShareClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        // The array order is fixed at listener, view, join point; any other order fails the casts
        // with ClassCastException.
        LearnStatisticsActivity.ShareClickListener.shareOrLoad((LearnStatisticsActivity.ShareClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
