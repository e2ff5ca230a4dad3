/*
 * Background job that loads the room avatar bitmap for an invite share and hands it to the UI
 * thread. It checks before and after the blocking load that the dialog still has an activity, and
 * returns silently if not. Otherwise it posts a ShareBitmapUiTask carrying itself and the bitmap.
 */
package com.sy.sgxy.widgets;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

import n5.ImageSaver;

public class InviteShareTask implements Runnable {
    public final AuInviteMicDialog dialog;
    public final String avatarUrl;
    public final String link;
    public final String message;
    public final int shareType;

    public InviteShareTask(AuInviteMicDialog auInviteMicDialog, String avatarUrl, String link, String message, int shareType) {
        this.dialog = auInviteMicDialog;
        this.avatarUrl = avatarUrl;
        this.link = link;
        this.message = message;
        this.shareType = shareType;
    }

    @Override
    public void run() {

        Activity activity = dialog.getActivity();
        if (activity == null) {
            return;
        }
        // This load blocks, which is why the task runs off the UI thread.
        Bitmap bitmap = ImageSaver.loadBitmap(activity, Uri.parse(avatarUrl));
        // The dialog may also be dismissed while the bitmap loads; ShareBitmapUiTask reads its
        // activity again.
        if (dialog.getActivity() == null) {
            return;
        }
        // 在 UI 线程中调用分享图片的方法
        activity.runOnUiThread(
                new ShareBitmapUiTask(this, bitmap));
    }


}
