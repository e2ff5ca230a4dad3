/*
 * Confirm callback for the diary delete dialog. It reads the diary id through the
 * DeleteDiaryClickListener that opened the dialog and passes it to the activity's deleteComment.
 */
package com.sy.westudy.diary.activity;

import com.sy.westudy.widgets.CommonConfirmDialog;

public class DeleteDiaryConfirmListener implements CommonConfirmDialog.ConfirmCallback {

    private final DeleteDiaryClickListener deleteDiaryListener;

    public DeleteDiaryConfirmListener(DeleteDiaryClickListener deleteDiaryListener) { this.deleteDiaryListener = deleteDiaryListener; }

    @Override
    public void onConfirmClick() {
        deleteDiaryListener.activity.deleteComment(deleteDiaryListener.diary.getId());
    }
}
