/*
 * Shares the chart screenshot. After the click passes through ClickAspect.aroundClick with a
 * ShareClickClosure, onClickBody checks the fragment's saved file path. If it is empty, the
 * pending-save flag is set and saveChart is called. Otherwise the path and share title go to
 * ShareHelper.shareImage with the fragment's activity.
 */
package com.sy.sgxy.learntime;

import android.text.TextUtils;
import android.view.View;

import aspect.ClickAspect;

import closure.ShareClickClosure;

import lang.JoinPoint;

import reflect.Factory;

import util.ShareHelper;

/**
 * 分享按钮点击监听器
 * <p>
 * 尚未保存截图时先保存，否则分享已保存的文件。
 */
public class ShareClickListener implements View.OnClickListener {

    /** onClick 的切面连接点静态信息 */
    public static JoinPoint.StaticPart onClickStaticPart = null;

    public final LearnStatisticsFragment fragment;

    static {
        initStaticPart();
    }

    public ShareClickListener(LearnStatisticsFragment fragment) {
        this.fragment = fragment;
    }

    public static void initStaticPart() {
        Factory factory;
        onClickStaticPart = (factory = new Factory("LearnStatisticsFragment.java", ShareClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.sgxy.learntime.LearnStatisticsFragment$6", "android.view.View", "v", "",
                "void"), 306);
    }

    @Override
    public void onClick(View view) {
        try {
            // The listener is both this and target, and the clicked view is the argument.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            ClickAspect.aspectOf().aroundClick(
                    new ShareClickClosure(new Object[]{
                            this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows whatever the aspect throws without wrapping it.
            throw sneakyThrow(throwable);
        }
    }

    public static final void onClickBody(final ShareClickListener fragmentC, View fragmentV, JoinPoint fragmentJ) {
        LearnStatisticsFragment fragment = fragmentC.fragment;
        // Null and empty paths both take the save branch, so the first click after a reset saves
        // rather than shares.
        if (TextUtils.isEmpty(LearnStatisticsFragment.getSavedFilePath(fragment))) {
            // The flag is already true by the time saveChart is called.
            LearnStatisticsFragment.setPendingSave(fragment, true);
            LearnStatisticsFragment.saveChart(fragment);
        } else {
            ShareHelper.shareImage(fragment.getActivity(),
                    LearnStatisticsFragment.getSavedFilePath(fragment),
                    LearnStatisticsFragment.getShareTitle(fragment));
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
