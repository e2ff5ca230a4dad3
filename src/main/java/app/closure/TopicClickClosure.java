/*
 * Replays a saved topic click. Running the closure hands the three stored objects to
 * PostLearnDiaryTopicClickListener.onTopicClickAdvice and always returns null.
 */
package app.closure;

import android.view.View;

import com.sy.westudy.diary.activity.PostLearnDiaryTopicClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs PostLearnDiaryTopicClickListener.onTopicClickAdvice with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class TopicClickClosure extends AroundClosure {
    public TopicClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        // The objects argument of run is never read. A state element of the wrong type throws
        // ClassCastException when it is cast.
        Object[] state = this.state;
        PostLearnDiaryTopicClickListener.onTopicClickAdvice((PostLearnDiaryTopicClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
