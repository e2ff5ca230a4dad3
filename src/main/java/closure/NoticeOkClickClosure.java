/*
 * Defers a notice-confirm click body until the click advice lets it proceed.
 */
package closure;

import android.view.View;

import com.sy.westudy.group.activity.NoticeOkClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs NoticeOkClickListener.onClickBody with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class NoticeOkClickClosure extends AroundClosure {
    public NoticeOkClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        // run ignores its argument. Slots 0, 1 and 2 must be listener, view and join point, or a
        // cast throws ClassCastException.
        Object[] state = this.state;
        NoticeOkClickListener.onClickBody((NoticeOkClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
