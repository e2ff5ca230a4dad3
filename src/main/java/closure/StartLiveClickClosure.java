/*
 * Stores the three-slot array given at construction; run casts it back, calls the static body,
 * ignores its own argument and returns null.
 */
package closure;

import android.view.View;

import com.sy.westudy.group.activity.StartLiveClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs StartLiveClickListener.onClickBody with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class StartLiveClickClosure extends AroundClosure {
    public StartLiveClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        // Reads slots as 0 listener, 1 view, 2 join point; a mismatched slot throws
        // ClassCastException.
        StartLiveClickListener.onClickBody((StartLiveClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
