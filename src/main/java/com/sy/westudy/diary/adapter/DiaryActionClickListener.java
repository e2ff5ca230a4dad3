/*
 * Click listener that reports a diary's id to the adapter's listener through onDiaryClick, with
 * each click routed through AspectManager's aroundClick advice. The static part is built once per
 * class load and a join point is made per click. The advice receives a closure wrapping this
 * listener, the view and that join point. onClickBody holds the work the closure is built to run.
 */
package com.sy.westudy.diary.adapter;

import android.view.View;

import com.sy.westudy.diary.bean.DiaryBean;

import s5.DiaryActionClickClosure;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

public class DiaryActionClickListener implements View.OnClickListener{
    public static JoinPoint.StaticPart onClickStaticPart = null;
    public final DiaryListAdapter adapter;
    public final DiaryBean diary;

    static {
        // Runs before any instance exists, so onClickStaticPart is set before the first onClick
        // reads it.
        initStaticPart();
    }

    public DiaryActionClickListener(DiaryListAdapter adapter, DiaryBean diary) {
        this.adapter = adapter;
        this.diary = diary;
    }

    // Builds the join point metadata for onClick.
    public static void initStaticPart() {
        Factory factory;
        onClickStaticPart = (factory = new Factory("DiaryListAdapter.java", DiaryActionClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.diary.adapter.DiaryListAdapter$11", "android.view.View", "v", "",
                "void"), 593);
    }

    // Click body, invoked through the aspect closure.
    public static final void onClickBody(DiaryActionClickListener listener, View view, JoinPoint joinPoint) {
        listener.adapter.listener.onDiaryClick(listener.diary.getId());
    }

    @Override
    public void onClick(View view) {
        try {
            // Routes the click through the aspect's around advice.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectManager aspect = AspectManager.aspectOf();
            Object[] args = {this, view, joinPoint};
            aspect.aroundClick(new DiaryActionClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the advice, checked ones included, propagates unchanged even
            // though onClick declares none. The throw form keeps the compiler satisfied although
            // sneakyThrow never returns.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
