/*
 * Opens the topic screen when the topic label of an original post is tapped. onClick builds a join
 * point from staticPart and passes a TopicClosure of this listener, the view and the join point to
 * AspectManager. onClickBody starts DiaryTopicActivity with the diary's topic id under the key
 * topicId.
 */
package com.sy.sgxy.diary.activity;

import android.content.Intent;
import android.view.View;

import com.sy.sgxy.diary.bean.DiaryBean;

import closure.TopicClosure;

import q9.a_2;

import t9.b_2;

import aspect.AspectManager;

public class TopicClickListener implements View.OnClickListener {
    public static a_2.a_3 staticPart = null;
    public final DiaryDetailActivity activity;
    public final DiaryBean diary;

    static {
        initStaticPart();
    }

    public static void initStaticPart() {
        b_2 factory = new b_2("DiaryDetailActivity.java", TopicClickListener.class);
        staticPart = factory.e("method-execution", factory.d("1", "onClick", "com.sy.sgxy.diary.activity.DiaryDetailActivity$17", "android.view.View", "v", "", "void"), 709);
    }


    public static final void onClickBody(TopicClickListener adapter, View v, a_2 joinPoint) {
        Intent intent = new Intent(adapter.activity, DiaryTopicActivity.class);
        // bindDiaryHeader attaches this listener even when it hides the label, but a label set to
        // GONE receives no taps.
        intent.putExtra("topicId", adapter.diary.getTopicId());
        adapter.activity.startActivity(intent);
    }

    public TopicClickListener(DiaryDetailActivity activity, DiaryBean diary) {
        this.activity = activity;
        this.diary =  diary;
    }

    @Override
    public void onClick(View v) {
        try {
            a_2 joinPoint = b_2.b(staticPart, this, this, v);
            AspectManager.aspectOf().execute( new TopicClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // 不声明受检异常地重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        // Never returns normally: it throws its argument, and the cast lets a checked exception
        // escape onClick.
        throw (T) throwable;
    }

}
