/*
 * Click listener for the reject button on a friend-request row. Each click builds an AspectJ join
 * point for onClick and passes it, with the listener and the view, to AspectManager's aroundClick
 * through an action object. rejectFriend asks the adapter to send status 2 for the bound bean, and
 * passes along the holder captured at bind time.
 */
package com.sy.westudy.message.adapters;

import android.view.View;

import com.sy.westudy.message.bean.MessageApplyFriendBean;

import app.adapter.click.MessageApplyFriendRejectAction;

import aspect.AspectManager;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class RejectClickListener implements View.OnClickListener {

    public final MessageApplyFriendAdapter adapter;
    public final MessageApplyFriendBean bean;
    /**
     * holder is the one the row was bound to. sendFriendOp edits it directly only while it still
     * shows this bean.
     */
    public final MessageApplyFriendAdapter.ViewHolder holder;

    public RejectClickListener(MessageApplyFriendAdapter adapter, MessageApplyFriendBean bean, MessageApplyFriendAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.bean = bean;
        this.holder = holder;
    }

    // == AOP 注入点

    public static JoinPoint.StaticPart onClickStaticPart = null;

    static {
        // Runs when the class loads, so the static part exists before the first click.
        initStaticPart();
    }

    public static void initStaticPart() {
        Factory factory = new Factory("MessageApplyFriendAdapter.java", RejectClickListener.class);
        // The static part describes the execution of onClick and is shared by every instance of
        // this class.
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.sy.westudy.message.adapters.MessageApplyFriendAdapter$4", "android.view.View", "v",
                "", "void"), 184);
    }

    // == 具体的处理切面切点方法
    public static final void rejectFriend(RejectClickListener listener, View view, JoinPoint joinPoint) {
        // The bean takes status 2 only once the server replies with code 0.
        listener.adapter.sendFriendOp(listener.bean, 2, listener.holder);
    }

    @Override
    public void onClick(View view) {
        try {
            // This listener is recorded as both this and target, and the view as the argument.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectManager aspect = AspectManager.aspectOf();
            MessageApplyFriendRejectAction action = new MessageApplyFriendRejectAction(new Object[]{this, view, joinPoint});
            aspect.aroundClick(action.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Passes any throwable from the aspect up unchanged, without wrapping.
            throw rethrow(throwable);
        }
    }

    /**
     * T is inferred as unchecked, so a checked throwable escapes without a throws clause. The
     * return type lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
