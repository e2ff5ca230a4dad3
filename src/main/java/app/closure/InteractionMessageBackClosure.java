/*
 * Replays a saved back click. Running the closure hands the three stored objects to
 * BackClickListener.finishOnClick and always returns null.
 */
package app.closure;

import android.view.View;

import com.sy.westudy.message.activity.BackClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs BackClickListener.finishOnClick with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class InteractionMessageBackClosure extends AroundClosure {
    public InteractionMessageBackClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        // The objects argument of run is never read. A state element of the wrong type throws
        // ClassCastException when it is cast.
        Object[] state = this.state;
        BackClickListener.finishOnClick((BackClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
