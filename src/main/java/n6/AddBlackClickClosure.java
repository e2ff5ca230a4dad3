/*
 * When the advice around the blacklist click proceeds, run is called. It passes the saved
 * listener, view and join point to handleBlacklistClick and ignores the objects argument.
 */
package n6;

import android.view.View;

import com.sy.westudy.user.activity.PersonActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs PersonActivity.AddBlackClickListener.handleBlacklistClick with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class AddBlackClickClosure extends AroundClosure {
    public AddBlackClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        PersonActivity.AddBlackClickListener.handleBlacklistClick((PersonActivity.AddBlackClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        // Null result regardless of the click.
        return null;
    }
}
