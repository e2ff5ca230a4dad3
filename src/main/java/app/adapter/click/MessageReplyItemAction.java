/*
 * Replays a reply item click by passing the stored array to openReplyItem whenever run is called.
 */
package app.adapter.click;

import android.view.View;

import com.sy.westudy.message.adapters.ReplyItemClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs ReplyItemClickListener.openReplyItem with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class MessageReplyItemAction extends AroundClosure {
    /**
     * Order matters: listener first, then View, then JoinPoint.
     */
    public MessageReplyItemAction(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        // The run argument is unused; too few entries throw ArrayIndexOutOfBoundsException.
        ReplyItemClickListener.openReplyItem((ReplyItemClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
