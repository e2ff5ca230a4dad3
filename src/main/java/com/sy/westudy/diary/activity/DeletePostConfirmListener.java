/*
 * Confirm callback for the post delete dialog. It takes the diary id from the
 * DeletePostClickListener that opened the dialog and passes it to the activity's deleteComment.
 */
package com.sy.westudy.diary.activity;

import com.sy.westudy.widgets.CommonConfirmDialog;

public class DeletePostConfirmListener implements CommonConfirmDialog.ConfirmCallback {

    private final DeletePostClickListener deletePostListener;

    public DeletePostConfirmListener(DeletePostClickListener deletePostListener) {
        this.deletePostListener = deletePostListener;
    }

    @Override
    public void onConfirmClick() {
        deletePostListener.activity.deleteComment(deletePostListener.diary.getId());
    }
}
