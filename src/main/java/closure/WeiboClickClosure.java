package closure;

import android.view.View;

import com.sy.westudy.learntime.LearnTimeDoneShareActivity$WeiboClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs LearnTimeDoneShareActivity$WeiboClickListener.weiboClickBody with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class WeiboClickClosure extends AroundClosure {
    public WeiboClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        LearnTimeDoneShareActivity$WeiboClickListener.weiboClickBody((LearnTimeDoneShareActivity$WeiboClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
