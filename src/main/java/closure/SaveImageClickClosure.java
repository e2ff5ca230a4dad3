/*
 * Keeps the constructor's array as state; run ignores its argument, forwards that state to the
 * static body and returns null.
 */
package closure;

import android.view.View;

import com.sy.westudy.learntime.SaveImageClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs SaveImageClickListener.onClickBody with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class SaveImageClickClosure extends AroundClosure {
    public SaveImageClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        // Fixed slot order: 0 listener, 1 view, 2 join point; a wrong-typed slot throws
        // ClassCastException here.
        SaveImageClickListener.onClickBody((SaveImageClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
