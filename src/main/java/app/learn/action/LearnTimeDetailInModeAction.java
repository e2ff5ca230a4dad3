/*
 * Replays a saved mode click. Running the closure hands the three stored objects to
 * InModeClickListener.onClickAdvice and always returns null.
 */
package app.learn.action;

import android.view.View;

import com.sy.westudy.learntime.InModeClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs InModeClickListener.onClickAdvice with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class LearnTimeDetailInModeAction extends AroundClosure {
    public LearnTimeDetailInModeAction(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        // The objects argument of run is never read. A state element of the wrong type throws
        // ClassCastException when it is cast.
        Object[] state = this.state;
        InModeClickListener.onClickAdvice((InModeClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
