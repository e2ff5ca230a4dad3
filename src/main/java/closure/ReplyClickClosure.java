/*
 * Packs a reply click so AspectManager can drop a repeat within its interval.
 */
package closure;

import android.view.View;

import com.sy.westudy.diary.activity.ReplyClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs ReplyClickListener.handleClick with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class ReplyClickClosure extends AroundClosure {
    public ReplyClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        // run ignores its argument and reads the kept state. Slots 0, 1 and 2 must be listener,
        // view and join point, or the casts fail.
        Object[] state = this.state;
        ReplyClickListener.handleClick((ReplyClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
