package com.sy.sgxy.activities;

import android.view.View;

/**
 * Close button. Finishes this screen without logging in; the back stack is kept.
 */
public class CloseClickListener implements View.OnClickListener {
    private final VerifyCodeActivity activity;

    public CloseClickListener(VerifyCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
