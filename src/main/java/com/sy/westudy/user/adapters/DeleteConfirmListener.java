/*
 * Runs when the delete dialog is confirmed. It removes the diary from the adapter's list, animates
 * the removal, then asks the server to delete the diary by its id.
 */
package com.sy.westudy.user.adapters;

import com.sy.westudy.diary.bean.DiaryBean;
import com.sy.westudy.widgets.CommonConfirmDialog;

import java.util.List;

public class DeleteConfirmListener implements CommonConfirmDialog.ConfirmCallback {
    private final DeleteClickListener clickListener;

    public DeleteConfirmListener(DeleteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onConfirmClick() {
        // 按当前位置删除，绑定时记录的位置在之前的删除后可能已失效
        List<DiaryBean> diaries = PersonDiaryAdapter.getDiaries(clickListener.adapter);
        // The diary is found with equals. If it is no longer in the list, only the server request
        // below is made.
        int index = diaries.indexOf(clickListener.diary);
        if (index >= 0) {
            diaries.remove(index);
            clickListener.adapter.notifyItemRemoved(index);
        }
        PersonDiaryAdapter.deleteDiary(clickListener.adapter, clickListener.diary.getId());
    }
}
