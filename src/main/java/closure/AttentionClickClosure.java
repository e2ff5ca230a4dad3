/*
 * Packs a deferred call to the attention handler so the click advice can run or skip it.
 */
package closure;

import android.view.View;

import com.sy.westudy.diary.activity.AttentionClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs AttentionClickListener.onAttentionClick with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class AttentionClickClosure extends AroundClosure {
    public AttentionClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        // The casts depend on the order listener, view, join point; any other order throws
        // ClassCastException.
        Object[] state = this.state;
        AttentionClickListener.onAttentionClick((AttentionClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
