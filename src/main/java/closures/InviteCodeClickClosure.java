/*
 * Holds the array passed at construction as state; run ignores its argument, forwards that state
 * to the static method and returns null.
 */
package closures;

import android.view.View;

import com.sy.westudy.user.activity.InviteCodeClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs InviteCodeClickListener.onClickAdvice with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class InviteCodeClickClosure extends AroundClosure {
    public InviteCodeClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        // Slot order is listener, view, join point; any other order fails these casts with
        // ClassCastException.
        InviteCodeClickListener.onClickAdvice((InviteCodeClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
