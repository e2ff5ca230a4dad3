/*
 * Background job that loads the invite share image from imagePath. It then posts a
 * ShareImageOnUiRunnable to the activity's UI thread, which carries the bitmap along with this
 * task's link, user name and platform.
 */
package com.sy.westudy.user.activity;

import android.graphics.Bitmap;
import android.net.Uri;

import app.util.WechatUtil;

public class ShareImageTask implements Runnable {
    public final InviteNewCodeActivity activity;
    public final String imagePath;
    public final String link;
    public final String userName;
    public final int platform;

    public ShareImageTask(InviteNewCodeActivity activity, String imagePath, String link, String userName, int platform) {
        this.activity = activity;
        this.imagePath = imagePath;
        this.link = link;
        this.userName = userName;
        this.platform = platform;
    }

    @Override
    public void run() {
        // Runs on the thread started in shareImage, so the loading step does not block the UI.
        Bitmap bitmap = WechatUtil.loadBitmap(activity, Uri.parse(imagePath));
        // The task itself is passed along so the UI-thread step can read activity, link, userName
        // and platform.
        activity.runOnUiThread(new ShareImageOnUiRunnable(ShareImageTask.this,bitmap));
    }
}
