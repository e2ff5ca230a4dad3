/*
 * Replays a description click by handing the array saved at construction to openDescriptionEditor
 * on each run.
 */
package app.activity.clicks;

import android.view.View;

import com.sy.westudy.activities.DescriptionClickListener;

public class EditPersonInfoActivityDescriptionClick extends org.aspectj.runtime.internal.AroundClosure {
    /**
     * args becomes this.state, read again on every run.
     */
    public EditPersonInfoActivityDescriptionClick(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The run argument is ignored; fewer than three entries throw
        // ArrayIndexOutOfBoundsException.
        Object[] objects = this.state;
        // Calls openDescriptionEditor with state[0..2] as listener, View and JoinPoint, in that
        // order; mismatched types throw ClassCastException.
        DescriptionClickListener.openDescriptionEditor((DescriptionClickListener) objects[0], (View) objects[1], (org.aspectj.lang.JoinPoint) objects[2]);
        return null;
    }
}
