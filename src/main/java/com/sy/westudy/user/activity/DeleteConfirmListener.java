/*
 * Confirm callback of the delete dialog: it starts the asynchronous delete request, then sets
 * target 2 so updateTargetSelection highlights the delete row.
 */
package com.sy.westudy.user.activity;

import com.sy.westudy.widgets.CommonConfirmDialog;

public class DeleteConfirmListener implements CommonConfirmDialog.ConfirmCallback {

    public final DeleteTargetClickListener deleteListener;

    public DeleteConfirmListener(DeleteTargetClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public void onConfirmClick() {
        deleteListener.activity.requestDeleteTarget();
        deleteListener.activity.currentTarget = 2;
        deleteListener.activity.updateTargetSelection();
    }
}
