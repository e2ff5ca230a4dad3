/*
 * Keeps the constructor's array as closure state; run ignores the objects it is given, passes the
 * three slots to the static body and always returns null.
 */
package closure;

import android.view.View;

import com.sy.westudy.learntime.LearnTimeDoneWechatClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs LearnTimeDoneWechatClickListener.wechatClickBody with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class WechatClickClosure extends AroundClosure {
    public WechatClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        // The order must be listener, view, join point; an array built otherwise fails these casts
        // with ClassCastException.
        LearnTimeDoneWechatClickListener.wechatClickBody((LearnTimeDoneWechatClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
