/*
 * Replays a reply avatar click by handing the constructor's array to
 * AvatarClickListener.openPersonalInfo on each run.
 */
package app.adapter.click;

import android.view.View;

import com.sy.westudy.message.adapters.AvatarClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs AvatarClickListener.openPersonalInfo with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class MessageReplyAvatarAction extends AroundClosure {
    /**
     * Entries are read by position: listener, View, JoinPoint.
     */
    public MessageReplyAvatarAction(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        // objects is never read and null is always returned; wrong types throw ClassCastException.
        AvatarClickListener.openPersonalInfo((AvatarClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
