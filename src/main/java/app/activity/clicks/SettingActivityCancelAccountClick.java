/*
 * Replays a cancel-account click by handing the constructor's array to showCancelAccountConfirm
 * each time run is called.
 */
package app.activity.clicks;

import android.view.View;

import com.sy.westudy.activities.CancelAccountClickListener;

public class SettingActivityCancelAccountClick extends org.aspectj.runtime.internal.AroundClosure {
    /**
     * args becomes this.state and is reused on every run.
     */
    public SettingActivityCancelAccountClick(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The run argument is unused; too few entries throw ArrayIndexOutOfBoundsException.
        Object[] objects = this.state;
        // Calls showCancelAccountConfirm with state[0..2] as listener, View and JoinPoint; mismatched
        // types throw ClassCastException.
        CancelAccountClickListener.showCancelAccountConfirm((CancelAccountClickListener) objects[0], (View) objects[1], (org.aspectj.lang.JoinPoint) objects[2]);
        return null;
    }
}
