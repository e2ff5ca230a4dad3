/*
 * Holds the constructor's array as state; run forwards its three slots to the nested listener's
 * static method, ignores its argument and returns null.
 */
package closure;

import android.view.View;

import com.sy.westudy.learntime.adapter.TimeAdapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs TimeAdapter.TimeStartClickListener.checkAndStart with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class TimeClickClosure extends AroundClosure {
    public TimeClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        // The array must be listener, view, join point in that order; otherwise these casts throw
        // ClassCastException.
        TimeAdapter.TimeStartClickListener.checkAndStart((TimeAdapter.TimeStartClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
