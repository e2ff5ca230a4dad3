/*
 * Opens AboutActivity when the attached view is clicked, using the stored SettingActivity as the
 * starting context.
 */
package com.sy.sgxy.activities;

import android.content.Intent;
import android.view.View;

public class AboutClickListener implements View.OnClickListener {

    public final SettingActivity activity;

    public AboutClickListener(SettingActivity act) { this.activity = act; }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AboutActivity.class);
        activity.startActivity(intent);
    }
}
