/*
 * Confirms deletion of a repost. Once the user confirms, it asks the activity to delete the diary
 * held by the DynamicDeleteListener that opened the dialog.
 */
package com.sy.sgxy.diary.activity;

import com.sy.sgxy.widgets.CommonConfirmDialog;

public class DynamicDeleteConfirmListener implements CommonConfirmDialog.ConfirmCallback {
    public final DynamicDeleteListener parent;

    public DynamicDeleteConfirmListener(DynamicDeleteListener parent) {
        this.parent = parent;
    }

    @Override
    public void onConfirmClick() {
        parent.activity.deleteDiary(parent.diary.getId());
    }
}
