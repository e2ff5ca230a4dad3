/*
 * Click listener that finishes the AddNewTargetActivity it was built with; that screen uses it for
 * its back button.
 */
package com.sy.westudy.user.activity;

import android.view.View;

public class BackClickListener implements View.OnClickListener{
    private final AddNewTargetActivity activity;

    public BackClickListener(AddNewTargetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
