/*
 * Packs a month click so AspectManager can run or drop onClickAdvice.
 */
package closure;

import android.view.View;

import com.sy.westudy.user.activity.ChooseMonthClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs ChooseMonthClickListener.onClickAdvice with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class ChooseMonthClosure extends AroundClosure {
    public ChooseMonthClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        // Only proceed() reaches run. It ignores its argument and casts the three kept slots in
        // the fixed order listener, view, join point.
        Object[] state = this.state;
        ChooseMonthClickListener.onClickAdvice((ChooseMonthClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
