/*
 * Click listener for the avatar on a friend-request row. Each click passes an AspectJ join point
 * through AspectManager.aroundClick via an action object. openPersonalInfo starts the profile
 * activity for the bean's friend user. The listener holds only the adapter, which supplies the
 * context, and the bean whose row it was bound to.
 */
package com.sy.westudy.message.adapters;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.message.bean.MessageApplyFriendBean;
import com.sy.westudy.user.activity.PersonalInfoActivityKotlin;

import app.adapter.click.MessageApplyFriendOpenProfileAction;

import aspect.AspectManager;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class OpenProfileClickListener implements View.OnClickListener {

    public final MessageApplyFriendAdapter adapter;
    /**
     * The bean captured when the row was bound. A rebind replaces the whole listener.
     */
    public final MessageApplyFriendBean bean;

    public OpenProfileClickListener(MessageApplyFriendAdapter adapter, MessageApplyFriendBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    // == AOP 注入点

    public static JoinPoint.StaticPart onClickStaticPart = null;

    static {
        initStaticPart();
    }

    /**
     * Runs once from the static block when the class loads, so onClickStaticPart is set before any click
     * can reach onClick.
     */
    public static void initStaticPart() {
        Factory factory = new Factory("MessageApplyFriendAdapter.java", OpenProfileClickListener.class);
        // The static part names onClick, its View parameter v and its void return, and is shared
        // by every instance of this class.
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.sy.westudy.message.adapters.MessageApplyFriendAdapter$1", "android.view.View", "v",
                "", "void"), 80);
    }

    // == 具体的处理切面切点方法
    public static final void openPersonalInfo(OpenProfileClickListener listener, View view, JoinPoint joinPoint) {
        // The adapter's context launches the activity, so what happens depends on what Context the
        // adapter was given.
        Intent intent = new Intent(listener.adapter.context, PersonalInfoActivityKotlin.class);
        // The extra carries the other user's id, from getFriendsUserId, not the current user's id.
        intent.putExtra("userId", listener.bean.getFriendsUserId());

        listener.adapter.context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        try {
            // The join point records this listener as both this and target, and the clicked view
            // as the argument.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectManager aspect = AspectManager.aspectOf();
            MessageApplyFriendOpenProfileAction action = new MessageApplyFriendOpenProfileAction(new Object[]{this, view, joinPoint});
            aspect.aroundClick(action.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Passes any throwable from the aspect up unchanged, checked or not.
            throw rethrow(throwable);
        }
    }

    /**
     * The generic cast lets a checked throwable leave onClick, which declares none. The return
     * type only allows throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
