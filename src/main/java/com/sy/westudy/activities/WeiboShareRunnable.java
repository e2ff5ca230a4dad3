package com.sy.westudy.activities;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

import app.util.WeiboUtil;

class WeiboShareRunnable implements Runnable {

    private final WeiboShareTask task;
    private final Bitmap bitmap;

    WeiboShareRunnable(WeiboShareTask weiboShareTask, Bitmap bitmap) {
        this.task = weiboShareTask;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // Encodes the bitmap as a PNG image.
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteBuffer);
        byte[] imageData = byteBuffer.toByteArray();
        // The handler is kept so that onNewIntent can report the share result.
        task.inviteActivity.weiboShareHandler = WeiboUtil.shareToWeibo(task.handler, task.inviteActivity, "寻找共同学习的伙伴", task.content, task.shareUrl, imageData);
    }
}
