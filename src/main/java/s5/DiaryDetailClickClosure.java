/*
 * Used by AspectJ around advice: run works only from the array kept at construction, casting
 * entries 0 to 2 before calling onClickBody, and always returns null.
 */
package s5;

import android.view.View;

import com.sy.westudy.diary.adapter.DiaryDetailClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs DiaryDetailClickListener.onClickBody with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class DiaryDetailClickClosure extends AroundClosure {
    public DiaryDetailClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        DiaryDetailClickListener.onClickBody((DiaryDetailClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
