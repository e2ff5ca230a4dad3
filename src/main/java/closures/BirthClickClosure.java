/*
 * Holds the constructor's array as state; run passes its three slots to the static method, ignores
 * its own argument and returns null.
 */
package closures;

import android.view.View;

import com.sy.westudy.activities.BirthClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs BirthClickListener.showBirthPicker with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class BirthClickClosure extends AroundClosure {
    public BirthClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        // Fixed order: listener, view, join point; an array built otherwise fails these casts with
        // ClassCastException.
        BirthClickListener.showBirthPicker((BirthClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
