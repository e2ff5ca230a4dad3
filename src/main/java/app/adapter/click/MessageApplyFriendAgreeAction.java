/*
 * Replays an agree click on a friend request by handing the stored array to agreeFriend on every
 * run.
 */
package app.adapter.click;

import android.view.View;

import com.sy.westudy.message.adapters.AgreeClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs AgreeClickListener.agreeFriend with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class MessageApplyFriendAgreeAction extends AroundClosure {
    /**
     * Expects listener, View, JoinPoint at indexes 0, 1, 2.
     */
    public MessageApplyFriendAgreeAction(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        // objects is ignored and null always returned; wrong types throw ClassCastException.
        AgreeClickListener.agreeFriend((AgreeClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
