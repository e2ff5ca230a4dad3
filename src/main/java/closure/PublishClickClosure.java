/*
 * Packs a publish click body so AspectManager decides whether it runs.
 */
package closure;

import android.view.View;

import com.sy.westudy.diary.activity.PublishClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs PublishClickListener.onClickAdvice with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class PublishClickClosure extends AroundClosure {
    public PublishClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        // run reads the state kept since construction, never its argument. The slot order
        // listener, view, join point must hold, or a cast throws ClassCastException.
        Object[] state = this.state;
        PublishClickListener.onClickAdvice((PublishClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
