package app.closure;

import android.view.View;

import com.sy.westudy.diary.activity.PostLearnDiaryActivity$d;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs PostLearnDiaryActivity$d.onPostClickAdvice with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class PostClickClosure extends AroundClosure {
    public PostClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        PostLearnDiaryActivity$d.onPostClickAdvice((PostLearnDiaryActivity$d) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
