/*
 * Used by AspectJ around advice: run unpacks the stored state by position, casting entry 0 to the
 * listener, 1 to the view and 2 to the join point, and returns null.
 */
package s5;

import android.view.View;

import com.sy.westudy.diary.adapter.ZanClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs ZanClickListener.onClickBody with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class ZanClickClosure extends AroundClosure {
    public ZanClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        ZanClickListener.onClickBody((ZanClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
