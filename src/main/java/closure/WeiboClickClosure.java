/*
 * Holds the array passed at construction as state; run forwards those three slots to the static
 * body, ignores its argument and always returns null.
 */
package closure;

import android.view.View;

import com.sy.westudy.learntime.LearnTimeDoneWeiboClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs LearnTimeDoneWeiboClickListener.weiboClickBody with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class WeiboClickClosure extends AroundClosure {
    public WeiboClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        // Fixed slot order: 0 listener, 1 view, 2 join point; a slot of the wrong type throws
        // ClassCastException here.
        LearnTimeDoneWeiboClickListener.weiboClickBody((LearnTimeDoneWeiboClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
