/*
 * Defers a Qzone click until AspectManager lets qzoneClickBody run.
 */
package closure;

import android.view.View;

import com.sy.westudy.learntime.LearnTimeDoneQzoneClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs LearnTimeDoneQzoneClickListener.qzoneClickBody with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class QzoneClickClosure extends AroundClosure {
    public QzoneClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        // run never reads its argument. The saved slots must hold the listener, view and join
        // point in that order, or a cast throws ClassCastException.
        Object[] state = this.state;
        LearnTimeDoneQzoneClickListener.qzoneClickBody((LearnTimeDoneQzoneClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
