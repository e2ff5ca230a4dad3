/*
 * Saves the chart screenshot when no saved file path is stored; otherwise it only tells the user
 * it was already saved. The click is routed through ClickAspect.aroundClick with a
 * SaveOnceClickClosure before onClickBody runs. ResetImageClickListener clears the saved path,
 * which sends the next click back into the save branch.
 */
package com.sy.sgxy.learntime;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import aspect.ClickAspect;

import closure.SaveOnceClickClosure;

import com.sy.sgxy.MainApplication;

import lang.JoinPoint;

import reflect.Factory;

/**
 * 保存一次按钮点击监听器
 * <p>
 * 尚未保存截图时保存，已保存过则给出提示。
 */
public class SaveOnceClickListener implements View.OnClickListener {

    /** onClick 的切面连接点静态信息 */
    public static JoinPoint.StaticPart onClickStaticPart = null;

    public final LearnStatisticsFragment fragment;

    static {
        initStaticPart();
    }

    public SaveOnceClickListener(LearnStatisticsFragment fragment) {
        this.fragment = fragment;
    }

    public static void initStaticPart() {
        Factory factory;
        onClickStaticPart = (factory = new Factory("LearnStatisticsFragment.java", SaveOnceClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.sgxy.learntime.LearnStatisticsFragment$3", "android.view.View", "v", "",
                "void"), 270);
    }

    @Override
    public void onClick(View view) {
        try {
            // The listener is both this and target, with the view as the argument.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            ClickAspect.aspectOf().aroundClick(
                    new SaveOnceClickClosure(new Object[]{
                            this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Checked or unchecked, the aspect's Throwable is rethrown unwrapped.
            throw sneakyThrow(throwable);
        }
    }

    public static final void onClickBody(final SaveOnceClickListener fragmentC, View fragmentV, JoinPoint fragmentJ) {
        LearnStatisticsFragment fragment = fragmentC.fragment;
        // Both null and empty paths count as not saved.
        if (TextUtils.isEmpty(LearnStatisticsFragment.getSavedFilePath(fragment))) {
            // Unlike the save and share listeners, no pending flag is set here.
            // setImageSaved(true) follows saveChart, so it is set once that call returns, whatever
            // the call did.
            LearnStatisticsFragment.saveChart(fragment);
            LearnStatisticsFragment.setImageSaved(fragment, true);
        } else {
            // The application instance, not the fragment's activity, is the context for this long
            // toast.
            Toast.makeText(MainApplication.getInstance(), "您已经保存过了！", Toast.LENGTH_LONG).show();
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
