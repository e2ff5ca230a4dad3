/*
 * Wraps a photo click body so that the click advice can run it or drop it.
 */
package closure;

import android.view.View;

import com.sy.westudy.diary.activity.PhotoClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs PhotoClickListener.onClickAdvice with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class PhotoClickClosure extends AroundClosure {
    public PhotoClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        // run is reached only through proceed(). The saved slots must hold listener, view and join
        // point in that order, or a cast throws ClassCastException.
        Object[] state = this.state;
        PhotoClickListener.onClickAdvice((PhotoClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
