/*
 * Confirmation callback for a kick. It closes the confirm dialog, then sends the kick request with
 * the user, target and room ids it reaches through the kick listener's dialog.
 */
package com.sy.westudy.widgets;

public class KickConfirmListener implements CommonConfirmDialog.ConfirmCallback {

    public final KickClickListener clickListener;

    public final CommonConfirmDialog confirmDialog;

    public KickConfirmListener(KickClickListener clickListener, CommonConfirmDialog confirmDialog) {
        this.clickListener = clickListener;
        this.confirmDialog = confirmDialog;
    }

    @Override
    public void onConfirmClick() {
        confirmDialog.dismiss();
        clickListener.dialog.kickUser(clickListener.dialog.userId, clickListener.dialog.complainedUserId, clickListener.dialog.roomId);
    }
}
