/*
 * Confirms deletion of an own diary from a forward row. It removes the entry at the owner's stored
 * position from the adapter list, notifies the RecyclerView, then asks the adapter to delete the
 * diary by its id.
 */
package com.sy.westudy.diary.adapter;

import com.sy.westudy.widgets.CommonConfirmDialog;

public class DeleteConfirmListener implements CommonConfirmDialog.ConfirmCallback {
    public final OwnDiaryClickListener owner;

    public DeleteConfirmListener(OwnDiaryClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirmClick() {
        owner.adapter.diaries.remove(owner.position);
        owner.adapter.notifyItemRemoved(owner.position);
        owner.adapter.notifyItemRangeChanged(owner.position, owner.adapter.getItemCount());

        // api调用
        owner.adapter.deleteDiary(owner.diary.getId());
    }
}
