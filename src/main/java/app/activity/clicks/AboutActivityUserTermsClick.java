/*
 * Replays a user-terms click by handing the stored array to openUserTermsPage whenever run is
 * called.
 */
package app.activity.clicks;

import android.view.View;

import com.sy.westudy.activities.UserTermsClickListener;

public class AboutActivityUserTermsClick extends org.aspectj.runtime.internal.AroundClosure {
    /**
     * args becomes this.state and is reused on each run.
     */
    public AboutActivityUserTermsClick(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The run argument is not read; a short array throws ArrayIndexOutOfBoundsException.
        Object[] objects = this.state;
        // Calls openUserTermsPage with state[0..2] as listener, View and JoinPoint; mismatched types
        // throw ClassCastException.
        UserTermsClickListener.openUserTermsPage((UserTermsClickListener) objects[0], (View) objects[1], (org.aspectj.lang.JoinPoint) objects[2]);
        return null;
    }
}
