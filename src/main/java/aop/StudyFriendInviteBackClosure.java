/*
 * Replays a back click by handing the constructor's array to the nested listener's finishActivity
 * on each run.
 */
package aop;

import android.view.View;

import com.sy.westudy.message.activity.StudyFriendInviteActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs StudyFriendInviteActivity.BackClickListener.finishActivity with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class StudyFriendInviteBackClosure extends AroundClosure {
    /**
     * Indexes 0 to 2 must hold the listener, a View and a JoinPoint.
     */
    public StudyFriendInviteBackClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        // objects is unused; a mistyped entry throws ClassCastException, and null is always
        // returned.
        StudyFriendInviteActivity.BackClickListener.finishActivity((StudyFriendInviteActivity.BackClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
