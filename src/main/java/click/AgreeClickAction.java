/*
 * Holds an agree click until AspectManager decides whether the listener's body runs.
 */
package click;

import android.view.View;

import com.sy.westudy.message.adapters.MessageStudyFriendApplyAdapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs MessageStudyFriendApplyAdapter.AgreeClickListener.handleAgreeClick with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class AgreeClickAction extends AroundClosure {
    public AgreeClickAction(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        // run ignores its argument array and reads the kept state. Slots 0, 1 and 2 must hold
        // listener, view and join point, or a cast throws ClassCastException.
        Object[] state = this.state;
        MessageStudyFriendApplyAdapter.AgreeClickListener.handleAgreeClick((MessageStudyFriendApplyAdapter.AgreeClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
