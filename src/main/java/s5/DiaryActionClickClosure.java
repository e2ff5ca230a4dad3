/*
 * Used by AspectJ around advice: the array given to the constructor must keep the listener at 0,
 * the view at 1 and the join point at 2, or the casts in run throw ClassCastException.
 */
package s5;

import android.view.View;

import com.sy.westudy.diary.adapter.DiaryActionClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs DiaryActionClickListener.onClickBody with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class DiaryActionClickClosure extends AroundClosure {
    public DiaryActionClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        DiaryActionClickListener.onClickBody((DiaryActionClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
