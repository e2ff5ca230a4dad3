/*
 * Click listener for the agree button on a friend-request row. Each click builds an AspectJ join
 * point for onClick and hands it, with the listener and the view, to the shared AspectManager's
 * aroundClick through an action object. agreeFriend asks the adapter to send status 1 for the
 * bound bean, and passes along the holder captured at bind time.
 */
package com.sy.westudy.message.adapters;

import android.view.View;

import com.sy.westudy.message.bean.MessageApplyFriendBean;

import app.adapter.click.MessageApplyFriendAgreeAction;

import aspect.AspectManager;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class AgreeClickListener implements View.OnClickListener {

    public final MessageApplyFriendAdapter adapter;
    public final MessageApplyFriendBean bean;
    /**
     * holder is the one the row was bound to. sendFriendOp checks whether it still shows this bean
     * before it edits its views.
     */
    public final MessageApplyFriendAdapter.ViewHolder holder;

    public AgreeClickListener(MessageApplyFriendAdapter adapter, MessageApplyFriendBean bean, MessageApplyFriendAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.bean = bean;
        this.holder = holder;
    }

    // == AOP 注入点

    public static JoinPoint.StaticPart onClickStaticPart = null;

    static {
        // Runs when the class loads, so onClickStaticPart is set before any instance can be
        // clicked.
        initStaticPart();
    }

    public static void initStaticPart() {
        // The static part describes the execution of onClick and is built once per class. Every
        // instance shares it.
        Factory factory = new Factory("MessageApplyFriendAdapter.java", AgreeClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.sy.westudy.message.adapters.MessageApplyFriendAdapter$3", "android.view.View", "v",
                "", "void"), 173);
    }

    // == 具体的处理切面切点方法
    public static final void agreeFriend(AgreeClickListener listener, View view, JoinPoint joinPoint) {
        // The bean takes status 1 only once the server replies with code 0.
        listener.adapter.sendFriendOp(listener.bean, 1, listener.holder);
    }

    @Override
    public void onClick(View view) {
        try {
            // The join point records this listener as both this and target, and the clicked view
            // as the single argument.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectManager aspect = AspectManager.aspectOf();
            MessageApplyFriendAgreeAction action = new MessageApplyFriendAgreeAction(new Object[]{this, view, joinPoint});
            aspect.aroundClick(action.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Passes any throwable from the aspect up unchanged, whether checked or not, without
            // wrapping it.
            throw rethrow(throwable);
        }
    }

    /**
     * T is inferred as an unchecked type, so the compiler accepts the cast-and-throw. The
     * RuntimeException return type exists only so callers can write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
