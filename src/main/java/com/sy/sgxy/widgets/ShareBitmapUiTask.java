/*
 * Runs on the UI thread and passes the loaded bitmap, plus the invite link, message and share type
 * from its InviteShareTask, to ImageSaver.shareWithBitmap.
 */
package com.sy.sgxy.widgets;

import android.graphics.Bitmap;

import androidx.fragment.app.FragmentActivity;

import n5.ImageSaver;

public class ShareBitmapUiTask implements Runnable {
    public final InviteShareTask task;
    public final Bitmap bitmap;

    public ShareBitmapUiTask(InviteShareTask inviteShareTask, Bitmap bitmap) {
        this.task = inviteShareTask;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {

        // The activity is read again here because the dialog can be detached between the
        // background check and this run.
        FragmentActivity activity = task.dialog.getActivity();
        // 在 UI 线程中调用分享图片的方法
        ImageSaver.shareWithBitmap(activity, task.link, "寻找共同学习的伙伴", task.message, bitmap, task.shareType);
    }
}
