/*
 * Replays a settings About click by passing the stored array to openAboutPage on every run.
 */
package app.activity.clicks;

import android.view.View;

import com.sy.westudy.activities.AboutClickListener;

public class SettingActivityAboutClick extends org.aspectj.runtime.internal.AroundClosure {
    /**
     * args is kept as this.state for later runs.
     */
    public SettingActivityAboutClick(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The run argument is ignored; fewer than three entries throw
        // ArrayIndexOutOfBoundsException.
        Object[] objects = this.state;
        // Calls openAboutPage with state[0..2] as listener, View and JoinPoint; mismatched types
        // throw ClassCastException.
        AboutClickListener.openAboutPage((AboutClickListener) objects[0], (View) objects[1], (org.aspectj.lang.JoinPoint) objects[2]);
        return null;
    }
}
