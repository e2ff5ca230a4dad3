/*
 * Advice around the submit click proceeds through this closure. run casts state[0], state[1] and
 * state[2] to listener, View and JoinPoint, so any other order throws ClassCastException.
 */
package handler;

import android.view.View;

import com.sy.westudy.group.activity.SetDakaTargetActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs SetDakaTargetActivity.SubmitClickListener.handleClick with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class SetDakaTargetSubmitClosure extends AroundClosure {
    public SetDakaTargetSubmitClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        SetDakaTargetActivity.SubmitClickListener.handleClick((SetDakaTargetActivity.SubmitClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        // The closure yields null after the click body.
        return null;
    }
}
