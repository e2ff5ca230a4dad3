/*
 * Does the first half of an invite image share on a worker thread. It loads the bitmap from
 * imageUrl, then posts an InviteSharePostTask to the activity's UI thread to do the share. All
 * inputs are fixed at construction, so the task needs no setup before it is started.
 */
package com.sy.sgxy;

import android.graphics.Bitmap;
import android.net.Uri;

import n5.ImageSaver;

public class InviteShareTask implements Runnable {
    public final MainActivity activity;
    public final String imageUrl;
    public final String inviteUrl;
    public final String userName;
    public final int shareType;

    public InviteShareTask(MainActivity activity, String imageUrl, String inviteUrl, String userName, int shareType) {
        this.activity = activity;
        this.imageUrl = imageUrl;
        this.inviteUrl = inviteUrl;
        this.userName = userName;
        this.shareType = shareType;
    }

    @Override
    public void run() {
        // 从图片链接加载 bitmap
        Bitmap bitmap = ImageSaver.loadBitmap(activity, Uri.parse(imageUrl));
        activity.runOnUiThread(new InviteSharePostTask(this, bitmap));
    }
}
