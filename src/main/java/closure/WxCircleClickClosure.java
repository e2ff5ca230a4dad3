/*
 * Stores the three-slot array given at construction; run casts the slots back, calls the static
 * body, never reads its own argument and returns null.
 */
package closure;

import android.view.View;

import com.sy.westudy.learntime.LearnTimeDoneWxCircleClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs LearnTimeDoneWxCircleClickListener.wxCircleClickBody with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class WxCircleClickClosure extends AroundClosure {
    public WxCircleClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        // The array order is listener, view, join point; any other order makes these casts throw
        // ClassCastException.
        LearnTimeDoneWxCircleClickListener.wxCircleClickBody((LearnTimeDoneWxCircleClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
