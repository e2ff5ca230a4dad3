/*
 * Handles the option view of a forwarded diary row. For the current user's own diary, it shows a
 * delete confirmation sized to the screen width, and DeleteConfirmListener reads the position and
 * diary back from this listener. For other users' diaries, it loads the author's user info into
 * the row's author badge.
 */
package com.sy.sgxy.diary.adapter;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import com.sy.sgxy.diary.adapter.DiaryListAdapter.ForwardDiaryViewHolder;
import com.sy.sgxy.diary.bean.DiaryBean;
import com.sy.sgxy.widgets.CommonConfirmDialog;

import listener.ViewClickListener;

public class DiaryOptionClickListener extends ViewClickListener {
    public final DiaryListAdapter adapter;
    public final DiaryBean diary;
    /**
     * Fixed when the listener is made; DeleteConfirmListener removes the list entry at this index.
     */
    public final int position;
    public final ForwardDiaryViewHolder holder;

    public DiaryOptionClickListener(DiaryListAdapter adapter, DiaryBean diary, int position, ForwardDiaryViewHolder holder) {
        super();
        this.adapter = adapter;
        this.diary = diary;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onViewClick(View view) {
        if (diary.isAuthor()) {//自己的学习动态，可以删除
            CommonConfirmDialog dialog = new CommonConfirmDialog(DiaryListAdapter.getContext(adapter));
            dialog.setMessage("确定要删除该条学习动态吗？");
            dialog.setConfirmCallback(new DeleteConfirmListener(this));
            dialog.show();

            // The width is changed after show() by reading the window's current attributes and
            // writing back only the new width.
            WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
            // For example, a 1080-pixel-wide display gives (int)(1080 * 0.8) = 864. The cast to
            // Activity throws if the adapter's context is not one.
            p.width = (int) (((Activity)DiaryListAdapter.getContext(adapter)).getWindowManager().getDefaultDisplay().getWidth() * 0.8);    //宽度设置为屏幕的0.8
            dialog.getWindow().setAttributes(p);
        } else {//别人的学习动态
            DiaryListAdapter.invokeLoadUserInfo(adapter, ForwardDiaryViewHolder.getAuthorBadge(holder), diary.getUserId());
        }
    }
}
