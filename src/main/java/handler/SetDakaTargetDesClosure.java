/*
 * The state is fixed at construction; every run call reads the same three entries.
 */
package handler;

import android.view.View;

import com.sy.westudy.group.activity.DesClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs DesClickListener.handleClick with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class SetDakaTargetDesClosure extends AroundClosure {
    public SetDakaTargetDesClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        // The casts require listener, View and JoinPoint at indexes 0 to 2, or they throw; run's
        // argument is never read and null is returned.
        DesClickListener.handleClick((DesClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
