/*
 * Marks the daka option (type 2) as chosen when its layout is tapped, then has the activity redraw
 * its selection.
 */
package com.sy.westudy.group.activity;

import android.view.View;

public class DakaLayoutClickListener implements View.OnClickListener {

    private final CreateGroupActivity activity;

    public DakaLayoutClickListener(CreateGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectedType = 2;
        activity.refreshChecks();
    }
}
