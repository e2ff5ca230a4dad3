/*
 * Handles the kick control by closing the info dialog and asking for confirmation in a dialog
 * sized to 80% of the display width. The kick itself runs only if KickConfirmListener is
 * triggered.
 */
package com.sy.sgxy.widgets;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class KickClickListener implements View.OnClickListener {
    public final PersonInfoDialog dialog;

    public KickClickListener(PersonInfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        CommonConfirmDialog confirmDialog = new CommonConfirmDialog(dialog.context, 2132017491);
        confirmDialog.setMessage("确定将" + dialog.personalInfo.getName() + "踢出房间吗？");
        confirmDialog.setConfirmCallback(new KickConfirmListener(this, confirmDialog));
        confirmDialog.show();
        Window window = confirmDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The context must be an Activity or this cast throws. On a 1080-pixel-wide display the
        // width becomes (int)(1080 * 0.8) = 864.
        lp.width = (int) (((Activity) dialog.context).getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        window.setAttributes(lp);

    }
}
