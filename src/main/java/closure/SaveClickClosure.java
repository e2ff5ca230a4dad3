/*
 * Packs a save click body so that AspectManager decides whether saveClickBody runs.
 */
package closure;

import android.view.View;

import com.sy.westudy.learntime.LearnTimeDoneSaveClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs LearnTimeDoneSaveClickListener.saveClickBody with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class SaveClickClosure extends AroundClosure {
    public SaveClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        // Only proceed() reaches run. It ignores its argument, casts the kept slots as listener,
        // view and join point, and hands null back.
        Object[] state = this.state;
        LearnTimeDoneSaveClickListener.saveClickBody((LearnTimeDoneSaveClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
