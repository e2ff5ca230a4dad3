/*
 * Replays a saved publish click. Running the closure hands the three stored objects to
 * PostLearnDiaryPublishClickListener.onPostClickAdvice and always returns null.
 */
package app.closure;

import android.view.View;

import com.sy.westudy.diary.activity.PostLearnDiaryPublishClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs PostLearnDiaryPublishClickListener.onPostClickAdvice with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class PostClickClosure extends AroundClosure {
    public PostClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        // The objects argument of run is never read. A state element of the wrong type throws
        // ClassCastException when it is cast.
        Object[] state = this.state;
        PostLearnDiaryPublishClickListener.onPostClickAdvice((PostLearnDiaryPublishClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
