/*
 * Reacts to the top-right icon of an original-post header. For the author it asks for confirmation
 * and then deletes the diary. For anyone else it asks the activity to load the author's relation
 * and show the follow menu anchored to the stored icon.
 */
package com.sy.sgxy.diary.activity;

import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.sy.sgxy.diary.bean.DiaryBean;
import com.sy.sgxy.widgets.CommonConfirmDialog;

import click.ViewClickListener;

public class DiaryDeleteListener extends ViewClickListener {
    public final DiaryDetailActivity activity;
    public final DiaryBean diary;
    public final ImageView anchor;

    public DiaryDeleteListener(DiaryDetailActivity activity, DiaryBean diary, ImageView anchor) {
        this.activity = activity;
        this.diary = diary;
        this.anchor = anchor;
    }

    @Override
    public void onViewClick(View v) {
        // Authorship is checked on the stored bean at tap time.
        if (diary.isAuthor()) {
            CommonConfirmDialog commonConfirmDialog = new CommonConfirmDialog(activity);
            commonConfirmDialog.setMessage("确定要删除该条学习圈吗？");
            commonConfirmDialog.setConfirmCallback(new DiaryDeleteConfirmListener(this));
            commonConfirmDialog.show();
            //重新设置dialog
            WindowManager.LayoutParams attr = commonConfirmDialog.getWindow().getAttributes();
            //设置dialog的宽度
            attr.width = (int) ((activity.getWindowManager().getDefaultDisplay().getWidth()) * 0.8);
            // The width set just before is 80% of the display width, truncated; a 1080-pixel
            // display gives 864. It is written back after show so it applies to the window the
            // dialog has already created.
            commonConfirmDialog.getWindow().setAttributes(attr);
        } else {
            // The anchor is the icon passed in at construction, so the popup opens beside it once
            // the user info request answers.
            activity.showFollowMenu(anchor, diary.getUserId());
        }
    }
}
