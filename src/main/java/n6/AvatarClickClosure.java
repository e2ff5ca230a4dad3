/*
 * run is invoked when the advice around the avatar click proceeds. It forwards the stored
 * listener, view and join point to openAvatarPreview; a mismatched slot throws ClassCastException.
 */
package n6;

import android.view.View;

import com.sy.westudy.user.activity.PersonActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs PersonActivity.AvatarClickListener.openAvatarPreview with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class AvatarClickClosure extends AroundClosure {
    public AvatarClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        PersonActivity.AvatarClickListener.openAvatarPreview((PersonActivity.AvatarClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        // Returns null once openAvatarPreview returns.
        return null;
    }
}
