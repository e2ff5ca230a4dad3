package com.sy.sgxy.group.activity;

import android.view.View;

/**
 * Back arrow: finishes the guest page without setting any result.
 */
public class CloseClickListener implements View.OnClickListener{

    private final DiscussGroupGuestActivity activity;

    public CloseClickListener(DiscussGroupGuestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
