/*
 * Used by AspectJ around advice: the stored state must keep listener, view and join point at
 * positions 0, 1 and 2, or run fails on its casts.
 */
package s5;

import android.view.View;

import com.sy.westudy.diary.adapter.MoreClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs MoreClickListener.onClickBody with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class MoreClickClosure extends AroundClosure {
    public MoreClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        MoreClickListener.onClickBody((MoreClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
