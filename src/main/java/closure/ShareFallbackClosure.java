/*
 * Keeps the array from the constructor as state; run casts its three slots back and calls the
 * static method, then returns null.
 */
package closure;

import android.view.View;

import com.sy.westudy.learntime.ShareFallbackClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs ShareFallbackClickListener.shareOrPrompt with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class ShareFallbackClosure extends AroundClosure {
    public ShareFallbackClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        // Slot 0 must hold the listener, 1 the view and 2 the join point, or the cast throws
        // ClassCastException.
        ShareFallbackClickListener.shareOrPrompt((ShareFallbackClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
