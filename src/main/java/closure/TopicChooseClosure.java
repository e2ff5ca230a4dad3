/*
 * Keeps the three-slot array from the constructor; run ignores the objects passed in, casts the
 * slots back, calls the static method and returns null.
 */
package closure;

import android.view.View;

import com.sy.westudy.diary.activity.TopicChooseClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs TopicChooseClickListener.onClickAdvice with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class TopicChooseClosure extends AroundClosure {
    public TopicChooseClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        // Slot order is listener, view, join point; a wrong-typed slot throws ClassCastException.
        TopicChooseClickListener.onClickAdvice((TopicChooseClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
