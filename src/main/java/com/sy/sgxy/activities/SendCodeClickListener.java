/*
 * Forwards a click on the resend button to VerifyCodeActivity.sendVerifyCode, which asks the
 * server for a new SMS code.
 */
package com.sy.sgxy.activities;

import android.view.View;

public class SendCodeClickListener implements View.OnClickListener {
    private final VerifyCodeActivity activity;

    public SendCodeClickListener(VerifyCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendVerifyCode();
    }
}
