/*
 * Holds a cancel-share click body so that the click advice can drop a fast repeat.
 */
package closure;

import android.view.View;

import com.sy.westudy.learntime.LearnTimeDoneCancelShareClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs LearnTimeDoneCancelShareClickListener.cancelClickBody with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class CancelShareClickClosure extends AroundClosure {
    public CancelShareClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        // run is invoked from proceed(). Slot 0 must be the listener, slot 1 the view and slot 2
        // the join point, or a cast fails.
        Object[] state = this.state;
        LearnTimeDoneCancelShareClickListener.cancelClickBody((LearnTimeDoneCancelShareClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
