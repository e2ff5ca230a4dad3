/*
 * Holds the constructor's array as state; run ignores the objects it receives, passes that state
 * to the static method and returns null.
 */
package closure;

import android.view.View;

import com.sy.westudy.learntime.ShowChartClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs ShowChartClickListener.showChart with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class ShowChartClosure extends AroundClosure {
    public ShowChartClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        // Casts follow the slot order listener, view, join point; a wrong-typed slot throws
        // ClassCastException.
        ShowChartClickListener.showChart((ShowChartClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
