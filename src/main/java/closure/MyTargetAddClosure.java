/*
 * Defers an add-target click so AspectManager can run onAddTargetClick or drop it.
 */
package closure;

import android.view.View;

import com.sy.westudy.user.activity.MyTargetCardActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs MyTargetCardActivity.AddTargetClickListener.onAddTargetClick with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class MyTargetAddClosure extends AroundClosure {
    public MyTargetAddClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        // Only proceed() reaches run. The saved slots 0 to 2 are cast as listener, view and join
        // point, and a wrong order throws ClassCastException.
        Object[] state = this.state;
        MyTargetCardActivity.AddTargetClickListener.onAddTargetClick((MyTargetCardActivity.AddTargetClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
