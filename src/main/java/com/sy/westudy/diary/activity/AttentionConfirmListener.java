/*
 * Confirm callback of the unfollow dialog: it closes the dialog, then asks the activity to drop
 * the follow through requestAttention(false).
 */
package com.sy.westudy.diary.activity;

import com.sy.westudy.widgets.CommonConfirmDialog;

public class AttentionConfirmListener implements CommonConfirmDialog.ConfirmCallback {
    public final AttentionClickListener clickListener;
    public final CommonConfirmDialog dialog;

    public AttentionConfirmListener(AttentionClickListener clickListener, CommonConfirmDialog dialog) {
        this.clickListener = clickListener;
        this.dialog = dialog;
    }

    @Override
    public void onConfirmClick() {
        dialog.dismiss();
        clickListener.activity.requestAttention(false);
    }
}
