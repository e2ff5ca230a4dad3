/*
 * The state is fixed at construction, and every run call reads the same three entries from it.
 */
package handler;

import android.view.View;

import com.sy.westudy.group.activity.LearnDurationClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs LearnDurationClickListener.handleClick with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class SetDakaTargetDurationClosure extends AroundClosure {
    public SetDakaTargetDurationClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        // The casts require listener, View and JoinPoint at indexes 0 to 2, or a
        // ClassCastException is thrown; run's argument is never read and null is returned.
        LearnDurationClickListener.handleClick((LearnDurationClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
