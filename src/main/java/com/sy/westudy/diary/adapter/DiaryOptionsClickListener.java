/*
 * Handles the more button on a DiaryViewHolder row. For the diary's author it shows a delete
 * confirmation wired to a DiaryDeleteConfirmListener, which reads this listener's position and
 * diary. For anyone else it shows the adapter's user popup for the diary's author, anchored to the
 * holder's more button.
 */
package com.sy.westudy.diary.adapter;

import android.view.View;

import com.sy.westudy.diary.bean.DiaryBean;
import com.sy.westudy.widgets.CommonConfirmDialog;

import listener.OnViewClickListener;

public class DiaryOptionsClickListener extends OnViewClickListener {
    public final DiaryListAdapter adapter;
    public final DiaryBean diary;
    public final int position;
    public final DiaryListAdapter.DiaryViewHolder holder;

    public DiaryOptionsClickListener(DiaryListAdapter adapter, DiaryBean diary, int position, DiaryListAdapter.DiaryViewHolder holder) {
        this.adapter = adapter;
        this.diary = diary;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onViewClick(View view) {
        if (diary.isAuthor()) {
            CommonConfirmDialog dialog = new CommonConfirmDialog(adapter.activity);
            dialog.setDialogTitle("确定要删除该条学习动态吗？");
            DiaryDeleteConfirmListener listener = new DiaryDeleteConfirmListener(this);
            dialog.setConfirmCallback(listener);
            dialog.show();

            // 宽度设置为屏幕宽度的80%
            android.view.WindowManager.LayoutParams dialog_layoutParams = dialog.getWindow().getAttributes();
            // Based on the default display width: a 1080 px wide display gives 864 px, and the int
            // cast drops any fraction. The width is written to the dialog's window after show().
            dialog_layoutParams.width = (int) (adapter.activity.getWindowManager().getDefaultDisplay().getWidth() * 0.8);
            dialog.getWindow().setAttributes(dialog_layoutParams);
        } else {
            adapter.showUserPopup(holder.moreButton, diary.getUserId());
        }
    }
}
