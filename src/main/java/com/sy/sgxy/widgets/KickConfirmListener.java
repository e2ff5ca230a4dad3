/*
 * Runs the kick once the user confirms. It closes the confirmation dialog, then asks the info
 * dialog (reached through the click listener) to kick its shown user from its room.
 */
package com.sy.sgxy.widgets;

public class KickConfirmListener implements CommonConfirmDialog.ConfirmCallback {
    public final KickClickListener listener;
    public final CommonConfirmDialog confirmDialog;

    public KickConfirmListener(KickClickListener listener, CommonConfirmDialog confirmDialog) {
        this.listener = listener;
        this.confirmDialog = confirmDialog;
    }

    @Override
    public void onConfirmClick() {
        this.confirmDialog.dismiss();
        this.listener.dialog.kickOut(this.listener.dialog.userId, this.listener.dialog.cuserId, this.listener.dialog.roomId);
    }
}
