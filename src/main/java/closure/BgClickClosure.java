/*
 * Defers a background click body until AspectManager lets it proceed.
 */
package closure;

import android.view.View;

import com.sy.westudy.user.activity.BgClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs BgClickListener.onClickBody with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class BgClickClosure extends AroundClosure {
    public BgClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        // run reads only the kept state, never its argument. A repeat click dropped by the advice
        // never reaches this line.
        Object[] state = this.state;
        BgClickListener.onClickBody((BgClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
