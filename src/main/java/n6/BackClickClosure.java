/*
 * Carries the back click of the VIP center listener through around advice. run ignores its
 * parameter and calls onBackClicked with the three values saved in state.
 */
package n6;

import android.view.View;

import com.sy.westudy.user.activity.MyVipCenterActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs MyVipCenterActivity.BackClickListener.onBackClicked with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class BackClickClosure extends AroundClosure {
    public BackClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        MyVipCenterActivity.BackClickListener.onBackClicked((MyVipCenterActivity.BackClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        // Returns null to the proceeding advice.
        return null;
    }
}
