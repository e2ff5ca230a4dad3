/*
 * Once the user confirms, deletes the diary held by the DiaryDeleteListener that opened the
 * dialog. On a code 0 response, deleteDiary finishes the screen.
 */
package com.sy.sgxy.diary.activity;

import com.sy.sgxy.widgets.CommonConfirmDialog;

public class DiaryDeleteConfirmListener implements CommonConfirmDialog.ConfirmCallback {
     public final DiaryDeleteListener parent;

    public DiaryDeleteConfirmListener(DiaryDeleteListener parent) {
        this.parent = parent;
    }

    @Override
    public void onConfirmClick() {
        parent.activity.deleteDiary(parent.diary.getId());
    }
}
