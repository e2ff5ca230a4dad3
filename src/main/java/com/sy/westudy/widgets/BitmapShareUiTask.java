/*
 * Runs on the UI thread after BitmapShareTask has loaded the room cover. It shares the invite page
 * to WeChat with that bitmap, using the URL, title and scene the task carries.
 */
package com.sy.westudy.widgets;

import android.graphics.Bitmap;

import androidx.fragment.app.FragmentActivity;

import app.util.WechatUtil;

public class  BitmapShareUiTask  implements  Runnable{

    public  final  BitmapShareTask task;

    public final  Bitmap bitmap;

    public BitmapShareUiTask(BitmapShareTask shareTask, Bitmap bitmap) {
        this.task = shareTask;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        FragmentActivity context = task.dialog.getActivity();
        WechatUtil.shareWebpageToWechat(context,this.task.shareUrl,"寻找共同学习的伙伴",  this.task.shareMessage,
                this.bitmap, this.task.shareScene);
    }
}
