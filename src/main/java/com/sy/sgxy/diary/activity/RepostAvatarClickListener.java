/*
 * Opens the personal info screen for the author of the diary that a repost embeds, when that
 * embedded post's avatar is tapped. onClick builds a join point from staticPart and passes a
 * RepostUserClosure of this listener, the view and the join point to AspectManager. onClickBody
 * does the navigation using the bean given at construction.
 */
package com.sy.sgxy.diary.activity;

import android.content.Intent;
import android.view.View;

import com.sy.sgxy.diary.bean.DiaryBean;
import com.sy.sgxy.user.activity.PersonalInfoActivityKotlin;

import closure.RepostUserClosure;

import q9.a_2;

import t9.b_2;

import aspect.AspectManager;

public class RepostAvatarClickListener implements View.OnClickListener {
    public static a_2.a_3 staticPart = null;
    public final DiaryDetailActivity activity;
    public final DiaryBean diary;

    static {
        initStaticPart();
    }

    public static void initStaticPart() {
        b_2 factory = new b_2("DiaryDetailActivity.java", RepostAvatarClickListener.class);
        staticPart = factory.e("method-execution", factory.d("1", "onClick", "com.sy.sgxy.diary.activity.DiaryDetailActivity$33", "android.view.View", "v", "", "void"), 1318);
    }


    public static final void onClickBody(RepostAvatarClickListener adapter, View v, a_2 joinPoint) {
        Intent intent = new Intent(adapter.activity, PersonalInfoActivityKotlin.class);
        // bindRepostHeader passes getRootDiary() in, so this is the root author's id.
        intent.putExtra("userId", adapter.diary.getUserId());
        adapter.activity.startActivity(intent);
    }

    public RepostAvatarClickListener(DiaryDetailActivity activity, DiaryBean diary) {
        this.activity = activity;
        this.diary =  diary;
    }

    @Override
    public void onClick(View v) {
        try {
            a_2 joinPoint = b_2.b(staticPart, this, this, v);
            AspectManager.aspectOf().execute( new RepostUserClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // 不声明受检异常地重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        // Always throws. The declared RuntimeException is never returned and only lets onClick
        // write throw rethrow(...).
        throw (T) throwable;
    }

}
