/*
 * Background step of the Weibo share: run loads the logo bitmap from logoUrl, then posts a
 * WeiboShareRunnable to the activity's UI thread, which encodes the bitmap and sends it through
 * shareHandler.
 */
package com.sy.sgxy.activities;

import android.graphics.Bitmap;
import android.net.Uri;

import com.sina.weibo.sdk.share.WbShareHandler;

import helpers.ImageSaver;

public class LoadLogoShareTask implements Runnable {
    public final InviteActivity activity;
    public final String logoUrl;
    public final WbShareHandler shareHandler;
    public final String messageText;
    public final String shareText;

    /**
     * The argument order differs from LoadAvatarTask: messageText comes before shareText, and
     * InviteActivity passes the invite link as shareText.
     */
    public LoadLogoShareTask(InviteActivity activity, String logoUrl, WbShareHandler shareHandler, String messageText, String shareText) {
        this.activity = activity;
        this.logoUrl = logoUrl;
        this.shareHandler = shareHandler;
        this.messageText = messageText;
        this.shareText = shareText;
    }

    @Override
    public void run() {
        Bitmap bitmap = ImageSaver.loadBitmap(activity, Uri.parse(logoUrl));
        activity.runOnUiThread(new WeiboShareRunnable(this, bitmap));
    }
}
