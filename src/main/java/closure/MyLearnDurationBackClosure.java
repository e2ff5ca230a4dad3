/*
 * Wraps a back click for MyLearnDurationActivity so AspectManager can drop fast repeats.
 */
package closure;

import android.view.View;

import com.sy.westudy.user.activity.MyLearnDurationActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs MyLearnDurationActivity.BackClickListener.onClickAdvice with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class MyLearnDurationBackClosure extends AroundClosure {
    public MyLearnDurationBackClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        // run is reached only from proceed(). Slot 0 must be the listener, slot 1 the view and
        // slot 2 the join point, or a cast throws ClassCastException.
        Object[] state = this.state;
        MyLearnDurationActivity.BackClickListener.onClickAdvice((MyLearnDurationActivity.BackClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
