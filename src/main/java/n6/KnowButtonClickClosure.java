/*
 * Proceeding the around advice on the know button calls run, which casts the three state slots and
 * hands them to onClickBody.
 */
package n6;

import android.view.View;

import com.sy.westudy.user.activity.KnowButtonClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs KnowButtonClickListener.onClickBody with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class KnowButtonClickClosure extends AroundClosure {
    public KnowButtonClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        KnowButtonClickListener.onClickBody((KnowButtonClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        // Returns null; the objects parameter is not consulted.
        return null;
    }
}
