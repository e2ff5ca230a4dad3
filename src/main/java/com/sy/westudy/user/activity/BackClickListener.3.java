package com.sy.westudy.user.activity;

import android.view.View;

/**
 * Closes the duration activity when its back button is tapped.
 */
public class BackClickListener implements View.OnClickListener {

    public final MyLearnDurationNewActivity activity;

    public BackClickListener(MyLearnDurationNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
