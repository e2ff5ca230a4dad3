/*
 * Runs once a forwarded row's delete is confirmed. It removes the list entry at the parent's
 * stored position, notifies the adapter, then passes the diary's id to invokeDeleteComment.
 */
package com.sy.sgxy.diary.adapter;

import com.sy.sgxy.widgets.CommonConfirmDialog;

public class DeleteConfirmListener implements CommonConfirmDialog.ConfirmCallback {
    public final DiaryOptionClickListener parent;

    public DeleteConfirmListener(DiaryOptionClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onConfirmClick() {
        DiaryListAdapter.getDiaryList(parent.adapter).remove(parent.position);
        parent.adapter.notifyItemRemoved(parent.position);
        // Rows from the removed index onward shift down by one, so their bound positions are
        // refreshed.
        parent.adapter.notifyItemRangeChanged(parent.position, parent.adapter.getItemCount());
        DiaryListAdapter.invokeDeleteComment(parent.adapter, parent.diary.getId());
    }
}
