/*
 * Replays a logout click by passing the stored array to performLogout on every run.
 */
package app.activity.clicks;

import android.view.View;

import com.sy.westudy.activities.LogoutClickListener;

public class SettingActivityLogoutClick extends org.aspectj.runtime.internal.AroundClosure {
    /**
     * args is kept as this.state for each later run.
     */
    public SettingActivityLogoutClick(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The run argument is not read; a short array throws ArrayIndexOutOfBoundsException.
        Object[] objects = this.state;
        // Calls performLogout with state[0..2] as listener, View and JoinPoint; mismatched types
        // throw ClassCastException.
        LogoutClickListener.performLogout((LogoutClickListener) objects[0], (View) objects[1], (org.aspectj.lang.JoinPoint) objects[2]);
        return null;
    }
}
