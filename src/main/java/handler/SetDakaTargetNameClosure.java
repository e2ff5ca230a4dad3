/*
 * When around advice proceeds, the join point calls run. It ignores its argument and uses only the
 * state array given to the constructor, whose three slots are cast in a fixed order.
 */
package handler;

import android.view.View;

import com.sy.westudy.group.activity.NameClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs NameClickListener.handleClick with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class SetDakaTargetNameClosure extends AroundClosure {
    public SetDakaTargetNameClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        NameClickListener.handleClick((NameClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        // Returns null whatever the click does.
        return null;
    }
}
