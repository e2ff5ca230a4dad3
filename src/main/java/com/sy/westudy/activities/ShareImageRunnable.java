/*
 * Runs on the UI thread with the bitmap that ShareImageTask loaded, and passes it, together with
 * that task's link, text and type, to WechatUtil for a webpage share.
 */
package com.sy.westudy.activities;

import android.graphics.Bitmap;

import app.util.WechatUtil;

class ShareImageRunnable implements Runnable {

    private final ShareImageTask task;
    private final Bitmap bitmap;

    ShareImageRunnable(ShareImageTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        WechatUtil.shareWebpageToWechat(task.inviteActivity, task.shareUrl, "寻找共同学习的伙伴", task.content, bitmap, task.type);
    }
}
