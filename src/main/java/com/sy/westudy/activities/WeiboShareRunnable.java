package com.sy.westudy.activities;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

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
        // This copies raw pixels, not an encoded image. The size is getByteCount, e.g. a 100x100
        // ARGB_8888 bitmap gives 40000 bytes.
        ByteBuffer byteBuffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(byteBuffer);
        byte[] imageData = byteBuffer.array();
        WeiboUtil.shareToWeibo(task.handler, task.inviteActivity, "寻找共同学习的伙伴", task.content, task.shareUrl, imageData);
    }
}
