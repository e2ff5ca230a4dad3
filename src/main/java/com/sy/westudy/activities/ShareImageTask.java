/*
 * Downloads the share image on a background thread and posts a ShareImageRunnable to the
 * activity's UI thread, carrying this task and the bitmap. The fields are package-private so that
 * the runnable can read them.
 */
package com.sy.westudy.activities;

import android.graphics.Bitmap;
import android.net.Uri;

import app.util.WechatUtil;

class ShareImageTask implements Runnable {

    final InviteActivity inviteActivity;
    final String imageUrl;
    final String shareUrl;
    final String content;
    final int type;

    ShareImageTask(InviteActivity inviteActivity, String imageUrl, String shareUrl, String content, int type) {
        this.inviteActivity = inviteActivity;
        this.imageUrl = imageUrl;
        this.shareUrl = shareUrl;
        this.content = content ;
        this.type = type;
    }

    @Override
    public void run() {
        // Blocking is acceptable here because InviteActivity.shareImage runs this task on its own
        // thread.
        Bitmap bitmap = WechatUtil.loadBitmap(inviteActivity, Uri.parse(imageUrl));
        inviteActivity.runOnUiThread(new ShareImageRunnable(this, bitmap));
    }
}
