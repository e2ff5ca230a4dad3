/*
 * Handles taps on a diary's action button. If the current user wrote the diary, a confirm dialog
 * asks whether to delete it, and on confirm DeleteDiaryConfirmListener acts on this listener's
 * diary. Otherwise, the activity loads the author's info anchored at the button.
 */
package com.sy.westudy.diary.activity;

import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.sy.westudy.diary.bean.DiaryBean;
import com.sy.westudy.widgets.CommonConfirmDialog;

import listener.OnViewClickListener;

public class DeleteDiaryClickListener extends OnViewClickListener {
    final DiaryDetailActivity activity;
    // 缓存的post信息
    final DiaryBean diary;
    // 操作按钮
    private final ImageView anchorView;

    public DeleteDiaryClickListener(DiaryDetailActivity context, DiaryBean diary, ImageView anchorView) {
        this.activity = context;
        this.diary = diary;
        this.anchorView = anchorView;
    }

    @Override
    public void onViewClick(View v) {
        // 3.1 判断是否为当前用户
        if (diary.isAuthor()) {
            // 作者，删除
            // 3.1.1 把Dialog显示出来，再进行处理
            CommonConfirmDialog dialog = new CommonConfirmDialog(activity);
            dialog.setDialogTitle("确定要删除该条学习圈吗？");
            // 3.1.2 设置弹窗按钮事件
            dialog.setConfirmCallback(new DeleteDiaryConfirmListener(this));
            // The width is set after show(), so it overrides the size the dialog took when it was
            // shown.
            dialog.show();
            // 3.1.3 设置弹窗宽度
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // The width is 80% of the display width, truncated to an int. For example, a 1080 px
            // display gives a 864 px dialog.
            lp.width = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() * 0.8);
            dialog.getWindow().setAttributes(lp);
        } else {
            // 不是作者，则显示用户信息
            activity.loadUserInfo(anchorView, diary.getUserId());
        }
    }
}
