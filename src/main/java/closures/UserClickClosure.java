/*
 * Stores the constructor's array as closure state; run casts its three slots back, calls the
 * static method and returns null, never reading its argument.
 */
package closures;

import android.view.View;

import com.sy.westudy.message.adapters.UserClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs UserClickListener.openPersonalInfo with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class UserClickClosure extends AroundClosure {
    public UserClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        // Fixed order: listener, view, join point; a wrong-typed slot throws ClassCastException
        // here.
        UserClickListener.openPersonalInfo((UserClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
