/*
 * A click listener for a friend-request row's avatar. onClick packs this listener, the view and a
 * join point made from the shared static part into a closure for the aspect's onClickAop.
 * openProfile starts PersonalInfoActivityKotlin from the adapter's context, passing the bean's
 * friendsUserId.
 */
package com.sy.sgxy.message.adapters;

import android.content.Intent;
import android.view.View;

import com.sy.sgxy.message.bean.MessageApplyFriendBean;
import com.sy.sgxy.user.activity.PersonalInfoActivityKotlin;

import g3.JoinPointAspect;

import i5.ProfileClickClosure;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 档案跳转
 */
public class ProfileClickListener implements View.OnClickListener {

    /**
     * Built once in the static initializer and shared by every instance; each click makes its own
     * JoinPoint from it.
     */
    public static JoinPoint.StaticPart joinPoint = null;
    static {
        initJoinPoints();
    }
    public final MessageApplyFriendAdapter adapter;
    public final MessageApplyFriendBean bean;
    public ProfileClickListener(MessageApplyFriendAdapter adapter, MessageApplyFriendBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        //点击逻辑交由切面执行
        try {
            // Any Throwable from the aspect is rethrown unchanged by sneakyThrow.
            JoinPointAspect.aspectOf().onClickAop(new ProfileClickClosure(new Object[]{this, v, Factory.makeJP(joinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static void initJoinPoints() {
        Factory joinPointFactory = new Factory("MessageApplyFriendAdapter.java", ProfileClickListener.class);
        joinPoint = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.sy.sgxy.message.adapters.MessageApplyFriendAdapter$1", "android.view.View", "v", "", "void"), 82);
    }

    public static final void openProfile(ProfileClickListener profileClickListener, View v, JoinPoint joinPoint) {
        Intent intent = new Intent(MessageApplyFriendAdapter.getContext(profileClickListener.adapter), PersonalInfoActivityKotlin.class);
        // The profile opened is the other user's, read under the extra key userId.
        intent.putExtra("userId", profileClickListener.bean.getFriendsUserId());
        MessageApplyFriendAdapter.getContext(profileClickListener.adapter).startActivity(intent);
    }

    //原样抛出切面中的异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The unchecked cast is erased, so the original Throwable is thrown; the return type only
        // lets callers write throw sneakyThrow(...).
        throw (T) throwable;
    }
}
