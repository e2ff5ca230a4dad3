/*
 * Stores the constructor's array as closure state; run never reads the objects argument, forwards
 * the state to the static method and returns null afterwards.
 */
package closures;

import android.view.View;

import com.sy.westudy.activities.DescriptionClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs DescriptionClickListener.openDescriptionEditor with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class DescriptionClickClosure extends AroundClosure {
    public DescriptionClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        // Slots are cast as 0 listener, 1 view, 2 join point; a wrong-typed slot throws
        // ClassCastException.
        DescriptionClickListener.openDescriptionEditor((DescriptionClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
