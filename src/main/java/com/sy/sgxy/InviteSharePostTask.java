/*
 * Runs on the UI thread as the second half of an InviteShareTask share. It hands that task's
 * activity, invite link and share type, plus the loaded bitmap, to ImageSaver.shareImage with a
 * fixed title and a description that begins with the user's name.
 */
package com.sy.sgxy;

import android.graphics.Bitmap;

import n5.ImageSaver;

public class InviteSharePostTask implements Runnable {
    public final InviteShareTask task;
    public final Bitmap bitmap;

    public InviteSharePostTask(InviteShareTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        ImageSaver.shareImage(task.activity, task.inviteUrl,
                "我想和你一起连麦学习",
                task.userName + "送你一个结伴连麦学习邀请码，快来陪TA一起视频连麦学习吧！",
                bitmap,
                task.shareType);
    }
}
