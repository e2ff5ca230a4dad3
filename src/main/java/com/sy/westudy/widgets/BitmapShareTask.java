package com.sy.westudy.widgets;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

import app.util.WechatUtil;

/**
 * Runs on a background thread. It loads the room avatar as a bitmap and then posts
 * BitmapShareUiTask to the UI thread. Nothing is shared once the dialog is no longer attached.
 */
public class BitmapShareTask implements  Runnable{

    public final  String avatarUrl;

    public final String shareUrl;

    public final String shareMessage;

    public final int shareScene;

    public final  AuInviteMicDialog  dialog;

    public BitmapShareTask(AuInviteMicDialog auInviteMicDialog, final String avatar,String  url,String  title,int  shareTo) {
        this.dialog = auInviteMicDialog;
        this.avatarUrl = avatar;
        this.shareUrl = url;
        this.shareMessage = title;
        this.shareScene = shareTo;


    }



    @Override
    public void run() {
        Uri loadUrl =  Uri.parse(this.avatarUrl );
        // getActivity returns null once the dialog is dismissed, before or while the bitmap loads.
        Activity activity = dialog.getActivity();
        if (activity == null) {
            return;
        }
        Bitmap bitmap = WechatUtil.loadBitmap(   activity,  loadUrl);
        if (dialog.getActivity() == null) {
            return;
        }
        BitmapShareUiTask uiTask = new BitmapShareUiTask(this,bitmap);
        activity.runOnUiThread(uiTask);
    }
}
