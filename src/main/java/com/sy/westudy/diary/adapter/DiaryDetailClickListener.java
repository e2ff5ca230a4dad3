/*
 * Opens DiaryDetailActivity for a diary when its row is clicked, passing the diary id as the
 * diaryId extra. The click first goes through AspectManager's aroundClick. onClick builds a join
 * point from the static part made at class load and wraps this listener, the view and the join
 * point in a DiaryDetailClickClosure. It hands that closure to the advice, while the navigation
 * itself lives in onClickBody.
 */
package com.sy.westudy.diary.adapter;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.diary.activity.DiaryDetailActivity;
import com.sy.westudy.diary.bean.DiaryBean;

import s5.DiaryDetailClickClosure;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

public class DiaryDetailClickListener implements View.OnClickListener{
    public static JoinPoint.StaticPart onClickStaticPart = null;
    public final DiaryListAdapter adapter;
    public final DiaryBean diary;

    static {
        // Runs once when the class loads, so the static part exists before any click builds a join
        // point from it.
        initStaticPart();
    }

    public DiaryDetailClickListener(DiaryListAdapter adapter, DiaryBean diary) {
        this.adapter = adapter;
        this.diary = diary;
    }

    // Builds the join point metadata for onClick.
    public static void initStaticPart() {
        Factory factory;
        onClickStaticPart = (factory = new Factory("DiaryListAdapter.java", DiaryDetailClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.diary.adapter.DiaryListAdapter$20", "android.view.View", "v", "",
                "void"), 893);
    }

    // Click body, invoked through the aspect closure.
    public static final void onClickBody(DiaryDetailClickListener listener, View view, JoinPoint joinPoint) {
        Intent intent = new Intent(listener.adapter.activity, DiaryDetailActivity.class);
        // The detail screen receives only the diary id, not the DiaryBean itself.
        intent.putExtra("diaryId", listener.diary.getId());
        listener.adapter.activity.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        try {
            // Routes the click through the aspect's around advice.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectManager aspect = AspectManager.aspectOf();
            Object[] args = {this, view, joinPoint};
            aspect.aroundClick(new DiaryDetailClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Lets any throwable from the advice propagate unchanged, even checked ones that
            // onClick cannot declare.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
