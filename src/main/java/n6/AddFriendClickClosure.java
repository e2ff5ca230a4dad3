/*
 * Proceeding the around advice of the add-friend click lands in run. run casts the constructor's
 * state slots 0, 1 and 2 and calls handleAddFriendClick with them.
 */
package n6;

import android.view.View;

import com.sy.westudy.user.activity.PersonActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs PersonActivity.AddFriendClickListener.handleAddFriendClick with the state saved by its onClick:
// the listener, the clicked view and the join point.
public class AddFriendClickClosure extends AroundClosure {
    public AddFriendClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        PersonActivity.AddFriendClickListener.handleAddFriendClick((PersonActivity.AddFriendClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        // Returns null; the argument to run plays no part.
        return null;
    }
}
