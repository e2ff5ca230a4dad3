/*
 * Opens a user's personal page from a diary detail screen when a view is clicked, routing the
 * click through an AspectJ around advice. `onClick` builds a join point from the static part
 * prepared when the class loads, packs the listener, view and join point into a closure, and
 * passes it to the aspect's `aroundClick`. The navigation itself lives in `onClickBody`, which
 * reads the user id from the held diary bean and starts the profile activity from the held
 * activity.
 */
package com.sy.westudy.diary.activity;

import android.content.Intent;
import android.view.View;

import aspect.AspectManager;

import org.aspectj.runtime.internal.AroundClosure;

import com.sy.westudy.diary.bean.DiaryBean;
import com.sy.westudy.user.activity.PersonalInfoActivityKotlin;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class UserClickListener implements View.OnClickListener {
    public static JoinPoint.StaticPart clickStaticPart = null;
    public final DiaryDetailActivity activity;
    public final DiaryBean bean;

    static {
        // The static part must exist before any `onClick`, because `makeJP` builds every join
        // point from it.
        initStaticPart();
    }

    public UserClickListener(DiaryDetailActivity activity, DiaryBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    public static void initStaticPart() {
        Factory factory;
        clickStaticPart = (factory = new Factory("DiaryDetailActivity.java", UserClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.diary.activity.DiaryDetailActivity$33", "android.view.View", "v",
                "", "void"), 1382);
    }

    public static final void onClickBody(UserClickListener listener, View v, JoinPoint joinPoint) {
        // The held activity serves as the launching context for the profile screen.
        Intent intent = new Intent(listener.activity, PersonalInfoActivityKotlin.class);//个人主页

        //用户id
        intent.putExtra("userId", listener.bean.getUserId());
        listener.activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // The click body runs through the click aspect's around advice
        try {
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
            AspectManager aspect = AspectManager.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.aroundClick(new UserClickListenerClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Lets any throwable from the advice leave `onClick`, whose signature cannot declare
            // checked exceptions.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked, so the original throwable propagates unchanged; the return type
        // only lets callers write `throw rethrow(...)`.
        throw (T) thrown;
    }
}
