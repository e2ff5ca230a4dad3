/*
 * Holds a price item click until AspectManager lets it through.
 */
package closure;

import android.view.View;

import com.sy.westudy.user.activity.PriceItemClick;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs PriceItemClick.onClickAdvice with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class PriceItemClickClosure extends AroundClosure {
    public PriceItemClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        // run ignores its argument and casts the three kept slots in the order listener, view,
        // join point before calling onClickAdvice.
        Object[] state = this.state;
        PriceItemClick.onClickAdvice((PriceItemClick) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
