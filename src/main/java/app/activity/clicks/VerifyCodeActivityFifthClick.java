package app.activity.clicks;

import android.view.View;

import com.sy.westudy.activities.VerifyCodeActivity.PrivacyClickListener;

public class VerifyCodeActivityFifthClick extends ya.a_2 {
    public VerifyCodeActivityFifthClick(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] objects = this.state;
        // Calls PrivacyClickListener.runOnClick with state[0..2] as listener, View and wa.a_2;
        // mismatched types throw ClassCastException.
        PrivacyClickListener.runOnClick((PrivacyClickListener) objects[0], (View) objects[1], (wa.a_2) objects[2]);
        return null;
    }
}
