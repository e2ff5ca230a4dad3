/*
 * Keeps the three-slot array from the constructor; run casts it back, calls the static method,
 * ignores its argument and returns null.
 */
package closures;

import android.view.View;

import com.sy.westudy.message.adapters.DiaryClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs DiaryClickListener.openDiaryDetail with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class DiaryClickClosure extends AroundClosure {
    public DiaryClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        // The order must stay listener, view, join point, or these casts throw ClassCastException.
        DiaryClickListener.openDiaryDetail((DiaryClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
