/*
 * Replays a birth-field click by passing the constructor's array to showBirthPicker on every run.
 */
package app.activity.clicks;

import android.view.View;

import com.sy.westudy.activities.BirthClickListener;

public class EditPersonInfoActivityBirthClick extends org.aspectj.runtime.internal.AroundClosure {
    /**
     * args is kept as this.state for every later run.
     */
    public EditPersonInfoActivityBirthClick(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The run argument is unused; too few entries throw ArrayIndexOutOfBoundsException.
        Object[] objects = this.state;
        // Calls showBirthPicker with state[0..2] as listener, View and JoinPoint; mismatched types
        // throw ClassCastException.
        BirthClickListener.showBirthPicker((BirthClickListener) objects[0], (View) objects[1], (org.aspectj.lang.JoinPoint) objects[2]);
        return null;
    }
}
