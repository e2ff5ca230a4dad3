/*
 * The final UI-thread step of a zone share: when ShareBitmapTask posts it, it sends that task's
 * URL, title, description and scene with the loaded bitmap to WechatUtil.shareWebpageToWechat.
 */
package com.sy.westudy.widgets;

import android.graphics.Bitmap;

import app.util.WechatUtil;

public class ShareOnUiRunnable implements Runnable{

    public final Bitmap bitmap;
    public final ShareBitmapTask shareTask;

    public ShareOnUiRunnable(ShareBitmapTask bitmapTask, Bitmap bitmap){
        this.shareTask = bitmapTask;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        WechatUtil.shareWebpageToWechat(shareTask.dialog.getActivity(), shareTask.shareUrl, shareTask.title, shareTask.description,
                this.bitmap, shareTask.scene);
    }
}
