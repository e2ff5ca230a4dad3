/*
 * Part of AspectJ around advice: run casts the three entries of the stored state by position and
 * passes them to openZanList, always returning null.
 */
package s5;

import android.view.View;

import com.sy.westudy.diary.adapter.ZanListClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs ZanListClickListener.openZanList with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class ZanListClickClosure extends AroundClosure {
    public ZanListClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        ZanListClickListener.openZanList((ZanListClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
