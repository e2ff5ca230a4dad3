/*
 * Around closure for a price item click: run forwards state's listener, view and join point to
 * onItemClicked, so each slot must hold that type.
 */
package n6;

import android.view.View;

import com.sy.westudy.user.activity.PriceItemClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs PriceItemClickListener.onItemClicked with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class PriceItemClickClosure extends AroundClosure {
    public PriceItemClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        PriceItemClickListener.onItemClicked((PriceItemClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        // Returns null to the caller of run.
        return null;
    }
}
