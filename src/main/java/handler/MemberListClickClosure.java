/*
 * The state array is fixed at construction and read by index on every run call; nothing else is
 * kept.
 */
package handler;

import android.view.View;

import com.sy.westudy.group.activity.DiscussGroupGuestActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs DiscussGroupGuestActivity.MemberListClickListener.openGroupMembers with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class MemberListClickClosure extends AroundClosure {
    public MemberListClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        // The casts need the listener, View and JoinPoint at indexes 0, 1 and 2, otherwise a
        // ClassCastException or an index error is thrown; run's own argument is unused and the
        // result is null.
        DiscussGroupGuestActivity.MemberListClickListener.openGroupMembers((DiscussGroupGuestActivity.MemberListClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
