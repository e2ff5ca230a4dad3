/*
 * Keeps the constructor's array as state; run ignores its argument, forwards the three slots to
 * the nested listener's static method and returns null afterwards.
 */
package closure;

import android.view.View;

import com.sy.westudy.learntime.adapter.LearnSortAdapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs LearnSortAdapter.SortClickListener.startPersonalInfo with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class SortClickClosure extends AroundClosure {
    public SortClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        // Slot order is listener, view, join point; building the array in another order makes
        // these casts throw ClassCastException.
        LearnSortAdapter.SortClickListener.startPersonalInfo((LearnSortAdapter.SortClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
