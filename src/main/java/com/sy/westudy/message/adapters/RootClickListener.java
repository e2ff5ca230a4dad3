/*
 * Opens the diary detail screen at the root diary and asks it to scroll, for like rows whose type
 * is not 1. onClick wraps the click in an AspectJ join point built from the static part set when
 * the class loads. It passes a RootClickClosure holding the listener, the view and the join point
 * to AspectManager's around advice. openRootDiary takes those three values in that order.
 */
package com.sy.westudy.message.adapters;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.diary.activity.DiaryDetailActivity;
import com.sy.westudy.message.bean.MessageZanBean;

import closures.RootClickClosure;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

//跳转日记 - 评论详情
public class RootClickListener implements View.OnClickListener{
    public final MessageZanAdapter adapter;
    public final MessageZanBean bean;

    public RootClickListener(MessageZanAdapter adapter, MessageZanBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    /**
     * Filled by initStaticPart during class initialization and shared by every instance.
     */
    public static JoinPoint.StaticPart onClickStaticPart = null;

    static {
        initStaticPart();
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            // The array order, listener then view then join point, matches the parameters of
            // openDiaryRoot.
            AspectManager.aspectOf().aroundExecution(new RootClickClosure(
                    new Object[]{this, v, joinPoint})
                    .linkClosureAndJoinPoint(69648)
            );
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static void initStaticPart() {
        Factory factory = new Factory("MessageZanAdapter.java", RootClickListener.class);
        // The declaring type MessageZanAdapter$3 is what separates this join point from those of
        // the diary and user listeners.
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.message.adapters.MessageZanAdapter$3", "android.view.View", "v", "", "void"), 73);
    }

    public static final void openDiaryRoot(RootClickListener listener, View v, JoinPoint joinPoint) {
        Intent intent = new Intent(MessageZanAdapter.getContext((listener.adapter)), DiaryDetailActivity.class);
        // The root id goes under the same "diaryId" key that DiaryClickListener fills with the
        // target id, so the detail screen reads one key on either route.
        intent.putExtra("diaryId", listener.bean.getRootId());
        // Setting "needScroll" to true is the only other difference from the diary route.
        intent.putExtra("needScroll", true);
        MessageZanAdapter.getContext(listener.adapter).startActivity(intent);
    }

    // rethrows any throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
