package closure;

import android.view.View;

import com.sy.westudy.learntime.LearnTimeDoneShareActivity$SaveClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs LearnTimeDoneShareActivity$SaveClickListener.saveClickBody with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class SaveClickClosure extends AroundClosure {
    public SaveClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        LearnTimeDoneShareActivity$SaveClickListener.saveClickBody((LearnTimeDoneShareActivity$SaveClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
