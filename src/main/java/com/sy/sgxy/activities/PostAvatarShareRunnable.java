/*
 * UI-thread step of the image share: passes the loaded bitmap, the invite link held in
 * task.shareText, a fixed title and the message to ImageSaver.shareImage, along with the task's
 * share type.
 */
package com.sy.sgxy.activities;

import android.graphics.Bitmap;

import helpers.ImageSaver;

public class PostAvatarShareRunnable implements Runnable {
    public final LoadAvatarTask task;
    public final Bitmap bitmap;

    public PostAvatarShareRunnable(LoadAvatarTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        ImageSaver.shareImage(task.activity, task.shareText,
                "寻找共同学习的伙伴",
                task.messageText,
                bitmap,
                task.shareType);
    }
}
