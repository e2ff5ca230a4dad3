/*
 * The state is fixed at construction; each call to run reads the same three entries again.
 */
package handler;

import android.view.View;

import com.sy.westudy.group.activity.SaveClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs SaveClickListener.handleClick with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class InputDakaGroupSaveClosure extends AroundClosure {
    public InputDakaGroupSaveClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        // The casts require listener, View and JoinPoint at indexes 0 to 2, or they throw; run's
        // argument is never read and null is returned.
        SaveClickListener.handleClick((SaveClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
