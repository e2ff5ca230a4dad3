/*
 * Keeps the constructor's array as state; run forwards it to the static method, ignores the
 * objects passed in and returns null.
 */
package closures;

import android.view.View;

import com.sy.westudy.message.adapters.RootClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs RootClickListener.openDiaryRoot with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class RootClickClosure extends AroundClosure {
    public RootClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        // Reads slots 0, 1, 2 as listener, view, join point; a mismatch throws ClassCastException.
        RootClickListener.openDiaryRoot((RootClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
