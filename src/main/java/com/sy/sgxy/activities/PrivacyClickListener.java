/*
 * Opens PrivacyActivity from the verify-code screen and passes it an int extra "type" set to 1.
 */
package com.sy.sgxy.activities;

import android.content.Intent;
import android.view.View;

public class PrivacyClickListener implements View.OnClickListener {
    private final VerifyCodeActivity activity;

    public PrivacyClickListener(VerifyCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, PrivacyActivity.class);
        intent.putExtra("type", 1);
        activity.startActivity(intent);
    }
}
