/*
 * UI-thread step of the Weibo share: encodes the loaded logo bitmap as PNG bytes and passes them,
 * with a fixed title, the message and the invite link, to WeiboShareHelper.shareImageBytes using
 * the task's handler.
 */
package com.sy.sgxy.activities;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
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
        // Encodes the bitmap as a PNG image.
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect; compress is called directly on
        // bitmap, so bitmap must not be null here.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, buffer);
        byte[] array = buffer.toByteArray();
        WeiboShareHelper.shareImageBytes(task.shareHandler,task.activity,
                "寻找共同学习的伙伴",
                task.messageText,
                task.shareText,
                array);
    }
}
