/*
 * Wraps a QQ share click so the click advice can run qqClickBody or drop a repeat.
 */
package closure;

import android.view.View;

import com.sy.westudy.learntime.LearnTimeDoneQqClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs LearnTimeDoneQqClickListener.qqClickBody with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class QqClickClosure extends AroundClosure {
    public QqClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        // run is called from proceed(). It casts slots 0 to 2 as listener, view and join point,
        // and returns null since no result is passed back.
        Object[] state = this.state;
        LearnTimeDoneQqClickListener.qqClickBody((LearnTimeDoneQqClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
