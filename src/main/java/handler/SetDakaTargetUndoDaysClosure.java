/*
 * Proceeding from around advice calls run here. The click body receives the three values stored in
 * state at construction, never the objects array that run is given.
 */
package handler;

import android.view.View;

import com.sy.westudy.group.activity.UndoDaysClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs UndoDaysClickListener.handleClick with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class SetDakaTargetUndoDaysClosure extends AroundClosure {
    public SetDakaTargetUndoDaysClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        UndoDaysClickListener.handleClick((UndoDaysClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        // Always returns null.
        return null;
    }
}
