/*
 * The closure's state is fixed when it is constructed and read back by index each time run is
 * called.
 */
package handler;

import android.view.View;

import com.sy.westudy.group.activity.DiscussGroupMemActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs DiscussGroupMemActivity.HeaderClickListener.onClickAdvice with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class HeaderClickHandler extends AroundClosure {
    public HeaderClickHandler(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        // Casts state[0..2] in a fixed order, so an array in another order or one shorter than
        // three throws; run's own argument is ignored.
        DiscussGroupMemActivity.HeaderClickListener.onClickAdvice((DiscussGroupMemActivity.HeaderClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
