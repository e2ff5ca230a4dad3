/*
 * Defers a man click body until the click advice lets it through.
 */
package closure;

import android.view.View;

import com.sy.westudy.user.activity.ManClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs ManClickListener.onClickBody with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class ManClickClosure extends AroundClosure {
    public ManClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        // run's argument is never read. The kept slots are cast in the order listener, view, join
        // point, and null goes back to proceed().
        Object[] state = this.state;
        ManClickListener.onClickBody((ManClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
