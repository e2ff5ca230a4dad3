/*
 * Keeps the array passed to the constructor as state; run never reads its own argument and returns
 * null once the static body finishes.
 */
package closure;

import android.view.View;

import com.sy.westudy.follow.fragment.SearchClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs SearchClickListener.onClickBody with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class SearchClickClosure extends AroundClosure {
    public SearchClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        // Slots are cast in order listener, view, join point, so the array must be built in
        // exactly that order.
        SearchClickListener.onClickBody((SearchClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
