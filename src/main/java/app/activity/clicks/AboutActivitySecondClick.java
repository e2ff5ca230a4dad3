package app.activity.clicks;

import android.view.View;

import com.sy.westudy.activities.AboutActivity.UserTermsClickListener;

public class AboutActivitySecondClick extends ya.a_2 {
    public AboutActivitySecondClick(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] objects = this.state;
        // Calls openUserTermsPage with state[0..2] as listener, View and wa.a_2; mismatched types
        // throw ClassCastException.
        UserTermsClickListener.openUserTermsPage((UserTermsClickListener) objects[0], (View) objects[1], (wa.a_2) objects[2]);
        return null;
    }
}
