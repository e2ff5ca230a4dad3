/*
 * Replays an About privacy click by passing the stored array to openPrivacyPage whenever run is
 * called.
 */
package app.activity.clicks;

import android.view.View;

import com.sy.westudy.activities.AboutPrivacyClickListener;

public class AboutActivityPrivacyClick extends org.aspectj.runtime.internal.AroundClosure {
    /**
     * args becomes this.state, read again on every run.
     */
    public AboutActivityPrivacyClick(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The run argument is ignored; fewer than three entries throw
        // ArrayIndexOutOfBoundsException.
        Object[] objects = this.state;
        // Calls openPrivacyPage with state[0..2] as listener, View and JoinPoint; mismatched types
        // throw ClassCastException.
        AboutPrivacyClickListener.openPrivacyPage((AboutPrivacyClickListener) objects[0], (View) objects[1], (org.aspectj.lang.JoinPoint) objects[2]);
        return null;
    }
}
