/*
 * Defers a birth-date click body until the click advice lets it proceed.
 */
package closure;

import android.view.View;

import com.sy.westudy.user.activity.ChooseBirthClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs ChooseBirthClickListener.onClickBody with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class ChooseBirthClickClosure extends AroundClosure {
    public ChooseBirthClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        // run reads the state held since construction. Slots 0 to 2 must be listener, view and
        // join point, or a cast throws ClassCastException.
        Object[] state = this.state;
        ChooseBirthClickListener.onClickBody((ChooseBirthClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
