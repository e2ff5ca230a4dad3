/*
 * Downloads the Weibo share image off the main thread and posts a WeiboShareRunnable to the UI
 * thread. That runnable encodes the image as PNG bytes, shares through WeiboUtil with this task's
 * handler, text and link, and stores the returned handler in inviteActivity.weiboShareHandler.
 */
package com.sy.westudy.activities;

import android.graphics.Bitmap;
import android.net.Uri;

import com.sina.weibo.sdk.share.WbShareHandler;

import app.util.WechatUtil;

class WeiboShareTask implements Runnable {
    final InviteActivity inviteActivity;
    final String imageUrl;
    final WbShareHandler handler;
    final String content;
    final String shareUrl;

    WeiboShareTask(InviteActivity inviteActivity, String imageUrl, WbShareHandler handler, String content, String shareUrl) {
        this.inviteActivity = inviteActivity;
        this.imageUrl = imageUrl;
        this.handler = handler;
        this.content = content;
        this.shareUrl = shareUrl;
    }

    @Override
    public void run() {
        Bitmap bitmap = WechatUtil.loadBitmap(inviteActivity, Uri.parse(imageUrl));
        inviteActivity.runOnUiThread(new WeiboShareRunnable(this, bitmap));
    }
}
