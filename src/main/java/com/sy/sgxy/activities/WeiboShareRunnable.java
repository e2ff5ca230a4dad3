package com.sy.sgxy.activities;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

import helpers.WeiboShareHelper;

public class WeiboShareRunnable implements Runnable {
    public final LoadLogoShareTask task;
    public final Bitmap bitmap;

    public WeiboShareRunnable(LoadLogoShareTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // Copies raw pixels, not an encoded image. A 100x100 ARGB_8888 bitmap gives 40,000 bytes,
        // 4 per pixel.
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(buffer);
        byte[] array = buffer.array();
        WeiboShareHelper.shareImageBytes(task.shareHandler,task.activity,
                "寻找共同学习的伙伴",
                task.messageText,
                task.shareText,
                array);
    }
}
