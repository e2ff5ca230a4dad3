/*
 * Runs on the UI thread with a bitmap already loaded by ShareImageTask. It hands that bitmap to
 * WechatUtil.shareWebpageToWechat together with the task's link, user name and platform value.
 */
package com.sy.westudy.user.activity;

import android.graphics.Bitmap;

import app.util.WechatUtil;

public class ShareImageOnUiRunnable implements Runnable {
    public final ShareImageTask task;
    public final Bitmap bitmap;

    public ShareImageOnUiRunnable(ShareImageTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // The platform value goes straight from shareImage's argument to the WeChat helper,
        // unchanged.
        WechatUtil.shareWebpageToWechat(task.activity, task.link, "我想和你一起连麦学习", task.userName + "送你一个结伴连麦学习邀请码，快来陪TA一起视频连麦学习吧！", bitmap, task.platform);
    }
}
