/*
 * Wraps an exam click body so that the click advice decides whether it runs.
 */
package closure;

import android.view.View;

import com.sy.westudy.user.activity.ExamClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs ExamClickListener.handleExamClick with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class ExamClickClosure extends AroundClosure {
    public ExamClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        // The argument to run is unused. State slots 0 to 2 are cast as listener, view and join
        // point, and run returns null.
        Object[] state = this.state;
        ExamClickListener.handleExamClick((ExamClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
