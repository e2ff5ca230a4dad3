/*
 * Background step of sharing a zone link. It loads a bitmap off the UI thread, then posts a
 * ShareOnUiRunnable carrying itself and the bitmap to the activity's UI thread. Its fields are
 * final and are set once by MyZoneShareDialog.shareMyZone.
 */
package com.sy.westudy.widgets;

import android.graphics.Bitmap;
import android.net.Uri;

import app.util.ApiClient;
import app.util.WechatUtil;

public class ShareBitmapTask implements Runnable{
    public final MyZoneShareDialog dialog;
    public final String shareUrl;
    public final String title;
    public final String description;
    public final int scene;

    public ShareBitmapTask(final MyZoneShareDialog dialog, String url, String title, String description, int scene){
        this.dialog = dialog;
        this.shareUrl = url;
        this.title = title;
        this.description = description;
        this.scene = scene;
    }


    @Override
    public void run() {
        // Skips all work when the dialog is no longer attached to an activity; the activity is
        // captured before the slow load.
        if(dialog.getActivity() != null){
            android.app.Activity activity = dialog.getActivity();
            Bitmap bitmap = WechatUtil.loadBitmap(activity, Uri.parse(ApiClient.pictureUrl("https://api-test.sample-host.example/", "avatar/2020/0601/74924e931d2e465d98eb0aaac5a0ea1d.png")));
            // The dialog may be dismissed while the bitmap loads.
            if (dialog.getActivity() != null) {
                activity.runOnUiThread(new ShareOnUiRunnable(this, bitmap));
            }
        }
    }
}
