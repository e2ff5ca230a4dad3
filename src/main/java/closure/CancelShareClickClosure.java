package closure;

import android.view.View;

import com.sy.westudy.learntime.LearnTimeDoneShareActivity$CancelShareClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs LearnTimeDoneShareActivity$CancelShareClickListener.cancelClickBody with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class CancelShareClickClosure extends AroundClosure {
    public CancelShareClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        LearnTimeDoneShareActivity$CancelShareClickListener.cancelClickBody((LearnTimeDoneShareActivity$CancelShareClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
