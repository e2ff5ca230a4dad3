/*
 * Part of AspectJ around advice: run casts the three stored entries by position and hands them to
 * openProfile, returning null whatever that call does.
 */
package s5;

import android.view.View;

import com.sy.westudy.diary.adapter.ProfileClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs ProfileClickListener.openProfile with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class ProfileClickClosure extends AroundClosure {
    public ProfileClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        ProfileClickListener.openProfile((ProfileClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
