/*
 * Replays a verify-code privacy click by handing the constructor's array to
 * PrivacyClickListener.runOnClick on every run.
 */
package app.activity.clicks;

import android.view.View;

import com.sy.westudy.activities.PrivacyClickListener;

public class VerifyCodeActivityPrivacyClick extends org.aspectj.runtime.internal.AroundClosure {
    /**
     * args is kept as this.state for every later run.
     */
    public VerifyCodeActivityPrivacyClick(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The run argument is unused; too few entries throw ArrayIndexOutOfBoundsException.
        Object[] objects = this.state;
        // Calls PrivacyClickListener.runOnClick with state[0..2] as listener, View and JoinPoint;
        // mismatched types throw ClassCastException.
        PrivacyClickListener.runOnClick((PrivacyClickListener) objects[0], (View) objects[1], (org.aspectj.lang.JoinPoint) objects[2]);
        return null;
    }
}
