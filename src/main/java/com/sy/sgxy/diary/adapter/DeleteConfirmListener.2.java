package com.sy.sgxy.diary.adapter;

import com.sy.sgxy.diary.bean.DiaryBean;
import com.sy.sgxy.widgets.CommonConfirmDialog;

public class DeleteConfirmListener implements CommonConfirmDialog.ConfirmCallback {
    public final LearnDiaryAdapter adapter;
    public final int position;
    public final DiaryBean diary;

    public DeleteConfirmListener(LearnDiaryAdapter adapter, int position, DiaryBean diaryItem) {
        this.adapter = adapter;
        this.position = position;
        this.diary = diaryItem;
    }

    /**
     * Removes the row and notifies before the server call, so the item disappears at once whatever
     * the server replies.
     */
    @Override
    public void onConfirmClick() {
        LearnDiaryAdapter.getDiaries(adapter).remove(position);
        adapter.notifyItemRemoved(position);
        // 获得id,请求后台删除
        LearnDiaryAdapter.deleteDiary(adapter, diary.getId());
    }
}
