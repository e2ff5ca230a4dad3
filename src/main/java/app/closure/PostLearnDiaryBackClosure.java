/*
 * Replays a saved back click on the diary screen. Running the closure hands the stored objects to
 * PostLearnDiaryBackClickListener.onClickAdvice and always returns null.
 */
package app.closure;

import android.view.View;

import com.sy.westudy.diary.activity.PostLearnDiaryBackClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs PostLearnDiaryBackClickListener.onClickAdvice with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class PostLearnDiaryBackClosure extends AroundClosure {
    public PostLearnDiaryBackClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        // The objects argument of run is never read. A state element of the wrong type throws
        // ClassCastException when it is cast.
        Object[] state = this.state;
        PostLearnDiaryBackClickListener.onClickAdvice((PostLearnDiaryBackClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
