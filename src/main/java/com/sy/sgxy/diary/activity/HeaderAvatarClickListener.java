/*
 * Opens the personal info screen for the author of a repost when the repost header's avatar is
 * tapped. Like the other listeners here, onClick builds a join point from the shared staticPart,
 * with this listener as both this and target and the view as the argument. It hands a
 * HeaderUserClosure of the three to AspectManager, and onClickBody does the navigation with the
 * stored bean's user id.
 */
package com.sy.sgxy.diary.activity;

import android.content.Intent;
import android.view.View;

import com.sy.sgxy.diary.bean.DiaryBean;
import com.sy.sgxy.user.activity.PersonalInfoActivityKotlin;

import closure.HeaderUserClosure;

import q9.a_2;

import t9.b_2;

import aspect.AspectManager;

public class HeaderAvatarClickListener implements View.OnClickListener {
    public static a_2.a_3 staticPart = null;
    public final DiaryDetailActivity activity;
    public final DiaryBean diary;

    static {
        initStaticPart();
    }

    public static void initStaticPart() {
        b_2 factory = new b_2("DiaryDetailActivity.java", HeaderAvatarClickListener.class);
        staticPart = factory.e("method-execution", factory.d("1", "onClick", "com.sy.sgxy.diary.activity.DiaryDetailActivity$26", "android.view.View", "v", "", "void"), 1078);
    }


    public static final void onClickBody(HeaderAvatarClickListener adapter, View v, a_2 joinPoint) {
        Intent intent = new Intent(adapter.activity, PersonalInfoActivityKotlin.class);
        // This is the repost's own author. The embedded root post's avatar uses
        // RepostAvatarClickListener instead.
        intent.putExtra("userId", adapter.diary.getUserId());
        adapter.activity.startActivity(intent);
    }

    public HeaderAvatarClickListener(DiaryDetailActivity activity, DiaryBean diary) {
        this.activity = activity;
        this.diary = diary;
    }

    @Override
    public void onClick(View v) {
        try {
            a_2 joinPoint = b_2.b(staticPart, this, this, v);
            AspectManager.aspectOf().execute(new HeaderUserClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // 不声明受检异常地重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        // Throws whatever was caught, checked or not, without a throws clause on onClick.
        throw (T) throwable;
    }

}
