package com.sy.westudy.learntime;

import android.text.TextUtils;
import android.view.View;

import aspect.AspectManager;

import closure.ShareClosure;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import app.util.QqShareUtil;

public class ShareClickListener implements View.OnClickListener {

    public static JoinPoint.StaticPart clickJoinPoint = null;

    public final LearnStatisticsActivity activity;

    static {
        initJoinPoint();
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("LearnStatisticsActivity.java", ShareClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.learntime.LearnStatisticsActivity$7", "android.view.View", "v", "", "void"), 304);
    }

    /**
     * Shares the saved image file. An image must be saved before it can be shared.
     */
    public static final void shareOrLoad(ShareClickListener clickListener, View view, JoinPoint joinPoint) {
        // A null or empty saved path counts as not yet saved. The click then only marks a share as
        // pending and requests a save. No share is attempted on this click.
        if (TextUtils.isEmpty(LearnStatisticsActivity.getSavedImagePath(clickListener.activity))) {
            LearnStatisticsActivity.setPendingWechatShare(clickListener.activity, true);
            LearnStatisticsActivity.requestSave(clickListener.activity);
            return;
        }
        // This branch is reached only with a non-empty saved path.
        QqShareUtil.shareLocalImageToQq(clickListener.activity, LearnStatisticsActivity.getSavedImagePath(clickListener.activity), LearnStatisticsActivity.getShareListener(clickListener.activity));
    }

    public ShareClickListener(LearnStatisticsActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public void onClick(View v) {
        try {
            // Work is delegated to AspectManager.aroundOnClick through a closure. Throwables are
            // rethrown unchanged.
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            AspectManager.aspectOf().aroundOnClick(new ShareClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
