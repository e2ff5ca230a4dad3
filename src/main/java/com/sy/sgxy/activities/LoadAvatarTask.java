/*
 * Background step of the image invite share: run loads a bitmap from avatarUrl through ImageSaver,
 * then posts a PostAvatarShareRunnable holding that bitmap to the activity's UI thread, which
 * performs the actual share.
 */
package com.sy.sgxy.activities;

import android.graphics.Bitmap;
import android.net.Uri;

import helpers.ImageSaver;

public class LoadAvatarTask implements Runnable {
    public final InviteActivity activity;
    public final String avatarUrl;
    /**
     * InviteActivity passes the invite link here, and the user's message goes in messageText.
     */
    public final String shareText;
    public final String messageText;
    public final int shareType;

    public LoadAvatarTask(InviteActivity activity, String avatarUrl, String shareText, String messageText, int shareType) {
        this.activity = activity;
        this.avatarUrl = avatarUrl;
        this.shareText = shareText;
        this.messageText = messageText;
        this.shareType = shareType;
    }

    @Override
    public void run() {
        Bitmap bitmap = ImageSaver.loadBitmap(activity, Uri.parse(avatarUrl));
        activity.runOnUiThread(new PostAvatarShareRunnable(this, bitmap));
    }
}
