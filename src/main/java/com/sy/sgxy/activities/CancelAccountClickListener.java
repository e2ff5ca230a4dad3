/*
 * Shows a confirmation dialog when the cancel-account view is tapped. Services are stopped and
 * cancellation is requested only after the user confirms, through CancelAccountConfirmListener.
 */
package com.sy.sgxy.activities;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import com.sy.sgxy.widgets.CommonConfirmDialog;

public class CancelAccountClickListener implements View.OnClickListener {
    public final SettingActivity activity;

    public CancelAccountClickListener(SettingActivity act) { this.activity = act; }

    @Override
    public void onClick(View v) {
        CommonConfirmDialog confirmDialog = new CommonConfirmDialog(v.getContext(), false);
        confirmDialog.setContent("注销后，个人信息及VIP会员都会删除，确认注销吗？");
        confirmDialog.setConfirmCallback(new CancelAccountConfirmListener(this));
        confirmDialog.show();
        // Runs after show(). The dialog width becomes 80 percent of the display width, truncated
        // to int; for example, 1080 px gives 864. The view's context must be an Activity or the
        // cast fails.
        WindowManager.LayoutParams params = confirmDialog.getWindow().getAttributes();
        params.width = (int) (((Activity) v.getContext()).getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        confirmDialog.getWindow().setAttributes(params);
    }
}
