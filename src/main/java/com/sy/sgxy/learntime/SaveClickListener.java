/*
 * Handles a click that either saves the chart screenshot or, if a saved file path already exists,
 * passes that path and the fragment's share title to ShareHelper.copyToClipboard. The click first
 * goes through ClickAspect.aroundClick with a SaveClickClosure. The saved path is shared state
 * with the other listeners, and ResetImageClickListener clears it.
 */
package com.sy.sgxy.learntime;

import android.text.TextUtils;
import android.view.View;

import aspect.ClickAspect;

import closure.SaveClickClosure;

import lang.JoinPoint;

import reflect.Factory;

import util.ShareHelper;

/**
 * 尚未保存截图时先保存，否则将已保存的文件交给 ShareHelper.copyToClipboard 处理。
 */
public class SaveClickListener implements View.OnClickListener {

    /** onClick 的切面连接点静态信息 */
    public static JoinPoint.StaticPart onClickStaticPart = null;

    public final LearnStatisticsFragment fragment;

    static {
        initStaticPart();
    }

    public SaveClickListener(LearnStatisticsFragment fragment) {
        this.fragment = fragment;
    }

    public static void initStaticPart() {
        Factory factory;
        onClickStaticPart = (factory = new Factory("LearnStatisticsFragment.java", SaveClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.sgxy.learntime.LearnStatisticsFragment$7", "android.view.View", "v", "",
                "void"), 319);
    }

    @Override
    public void onClick(View view) {
        try {
            // The listener is both this and target, and the clicked view is the argument.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            ClickAspect.aspectOf().aroundClick(
                    new SaveClickClosure(new Object[]{
                            this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows the aspect's Throwable unwrapped.
            throw sneakyThrow(throwable);
        }
    }

    public static final void onClickBody(final SaveClickListener fragmentC, View fragmentV, JoinPoint fragmentJ) {
        LearnStatisticsFragment fragment = fragmentC.fragment;
        // TextUtils.isEmpty treats both null and an empty string as not yet saved.
        if (TextUtils.isEmpty(LearnStatisticsFragment.getSavedFilePath(fragment))) {
            // The pending-share flag is set before saveChart is called, so it is already true
            // during that call.
            LearnStatisticsFragment.setPendingShare(fragment, true);
            LearnStatisticsFragment.saveChart(fragment);
        } else {
            // The saved path is read a second time rather than reused from the check above, and
            // the fragment's activity is the context.
            ShareHelper.copyToClipboard(fragment.getActivity(),
                    LearnStatisticsFragment.getSavedFilePath(fragment),
                    LearnStatisticsFragment.getShareTitle(fragment));
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
