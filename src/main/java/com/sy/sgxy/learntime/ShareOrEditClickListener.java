/*
 * Shares the statistics image to the first target, or starts preparing a share path when there is
 * none yet. After the aspect's around advice, shareOrEdit tests the activity's share path. An
 * empty or null path sets the first-target pending flag and triggers path preparation. A present
 * path goes to ShareHelper together with the activity's share type.
 */
package com.sy.sgxy.learntime;

import android.text.TextUtils;
import android.view.View;

import b5.ShareOrEditClosure;

import n5.ShareHelper;

import q9.JoinPoint;

import t9.Factory;

import g3.AspectManager;

public class ShareOrEditClickListener implements View.OnClickListener {
    public static JoinPoint.StaticPart joinPoint = null;
    public final LearnStatisticsActivity activity;

    public ShareOrEditClickListener(LearnStatisticsActivity activity) {
        this.activity = activity;
    }

    // Routes the click through the aspect's around advice.
    @Override
    public void onClick(View v) {
        try {
            AspectManager.aspectOf().aroundOnClick(new ShareOrEditClosure(new Object[]{this, v, Factory.makeJP(joinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static final void shareOrEdit(ShareOrEditClickListener shareOrEditClickListener, View v, JoinPoint joinPoint) {
        // A null path, such as the one left by ClearImagesClickListener, counts as empty here.
        if (TextUtils.isEmpty(LearnStatisticsActivity.getSharePath(shareOrEditClickListener.activity))) {
            // Raising the flag first means it is already set when prepareSharePath starts; this
            // listener never clears it.
            LearnStatisticsActivity.setFirstTargetPending(shareOrEditClickListener.activity, true);
            LearnStatisticsActivity.prepareSharePath(shareOrEditClickListener.activity);
        } else {
            // Mirrors the alternate listener except that it targets the first share destination.
            ShareHelper.shareToFirstTarget(shareOrEditClickListener.activity, LearnStatisticsActivity.getSharePath(shareOrEditClickListener.activity), LearnStatisticsActivity.getShareType(shareOrEditClickListener.activity));
        }
    }

    static {
        ShareOrEditClickListener.initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("LearnStatisticsActivity.java", ShareOrEditClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.sgxy.learntime.LearnStatisticsActivity$7", "android.view.View", "v", "", "void"), 317);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
