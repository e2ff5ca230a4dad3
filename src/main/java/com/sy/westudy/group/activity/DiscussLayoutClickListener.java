/*
 * Marks the discussion option (type 1) as chosen when its layout is tapped, then has the activity
 * redraw checks and notice.
 */
package com.sy.westudy.group.activity;

import android.view.View;

public class DiscussLayoutClickListener implements View.OnClickListener {

    private final CreateGroupActivity activity;

    public DiscussLayoutClickListener(CreateGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectedType = 1;
        activity.refreshChecks();
    }
}
