/*
 * Opens the profile screen of the user who gave the like when their avatar is tapped. The click
 * passes through an AspectJ join point built from a static part prepared at class load. A
 * UserClickClosure holds the listener, the view and that join point, and AspectManager's around
 * advice receives it. openPersonalInfo takes the same three values in order and starts
 * PersonalInfoActivityKotlin with the liker's id. Any throwable from the advice leaves onClick
 * unchanged.
 */
package com.sy.westudy.message.adapters;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.message.bean.MessageZanBean;
import com.sy.westudy.user.activity.PersonalInfoActivityKotlin;

import closures.UserClickClosure;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

//跳转人 - 用户详情
public class UserClickListener implements View.OnClickListener{
    public final MessageZanAdapter adapter;
    public final MessageZanBean bean;

    public UserClickListener(MessageZanAdapter adapter, MessageZanBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    /**
     * The static block runs initStaticPart, so this is set before makeJP first reads it in
     * onClick.
     */
    public static JoinPoint.StaticPart onClickStaticPart = null;

    static {
        initStaticPart();
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            // The listener, view and join point are packed in the order openPersonalInfo expects.
            AspectManager.aspectOf().aroundExecution(new UserClickClosure(
                    new Object[]{this, v, joinPoint})
                    .linkClosureAndJoinPoint(69648)
            );
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static void initStaticPart() {
        Factory factory = new Factory("MessageZanAdapter.java", UserClickListener.class);
        // The declaring type MessageZanAdapter$1 sets this join point apart from the two row
        // listeners.
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.message.adapters.MessageZanAdapter$1", "android.view.View", "v", "", "void"), 48);
    }

    /**
     * Opens the profile of the user who gave the like. It takes the listener as a parameter, so it can
     * be called statically.
     */
    public static final void openPersonalInfo(UserClickListener listener, View v, JoinPoint joinPoint) {
        Intent intent = new Intent(MessageZanAdapter.getContext((listener.adapter)), PersonalInfoActivityKotlin.class);
        // The id goes under "userId", unlike the "diaryId" key used by the two diary routes.
        intent.putExtra("userId", listener.bean.getZanUserId());
        MessageZanAdapter.getContext(listener.adapter).startActivity(intent);
    }

    // rethrows any throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
