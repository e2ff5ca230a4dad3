/*
 * Shares the saved chart image to QQ, or asks for it to be saved first. shareOrPrompt reads the
 * activity's saved image path. If the path is null or empty, it sets the pending QQ share flag,
 * requests a save and returns without sharing. Otherwise it passes the path and the activity's
 * share listener to QqShareUtil. After the reset listener clears the path, the next click takes
 * the save route.
 */
package com.sy.westudy.learntime;

import android.text.TextUtils;
import android.view.View;

import aspect.AspectManager;

import closure.ShareFallbackClosure;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import app.util.QqShareUtil;

public class ShareFallbackClickListener implements View.OnClickListener {

    public static JoinPoint.StaticPart onClickStaticPart = null;

    public final LearnStatisticsActivity activity;

    static {
        initJoinPoint();
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("LearnStatisticsActivity.java", ShareFallbackClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.learntime.LearnStatisticsActivity$8", "android.view.View", "v", "", "void"), 317);
    }

    public static final void shareOrPrompt(ShareFallbackClickListener clickListener, View view, JoinPoint joinPoint) {
        // TextUtils.isEmpty is true for both null and "", so a cleared path and an empty one are
        // treated alike.
        if (TextUtils.isEmpty(LearnStatisticsActivity.getSavedImagePath(clickListener.activity))) {
            // The flag is set before the save is requested. This click shares nothing itself.
            LearnStatisticsActivity.setPendingQqShare(clickListener.activity, true);
            LearnStatisticsActivity.requestSave(clickListener.activity);
            return;
        }
        // Reached only with a non-empty path.
        QqShareUtil.shareImageToQq(clickListener.activity, LearnStatisticsActivity.getSavedImagePath(clickListener.activity), LearnStatisticsActivity.getShareListener(clickListener.activity));
    }

    public ShareFallbackClickListener(LearnStatisticsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectManager.aspectOf().aroundOnClick(new ShareFallbackClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
