/*
 * A click listener for a friend-request row's agree button. onClick packs this listener, the
 * clicked view and a join point made from the shared static part into a closure, then hands it to
 * the aspect's onClickAop. agreeRequest answers the request with status 1 through the adapter,
 * using the bean and holder captured when the row was bound.
 */
package com.sy.sgxy.message.adapters;

import android.view.View;

import com.sy.sgxy.message.bean.MessageApplyFriendBean;

import g3.JoinPointAspect;

import i5.AgreeClickClosure;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class AgreeClickListener implements View.OnClickListener {

    /**
     * Built once by the static initializer and shared by every instance; each click makes a new
     * JoinPoint from it.
     */
    public static JoinPoint.StaticPart joinPoint = null;
    static {
        initJoinPoints();
    }
    public final MessageApplyFriendAdapter adapter;
    public final MessageApplyFriendBean bean;
    /**
     * The holder is passed on so the adapter can update the row in place if it still shows this
     * bean when the reply arrives.
     */
    public final MessageApplyFriendAdapter.ApplyViewHolder holder;
    public AgreeClickListener(MessageApplyFriendAdapter adapter, MessageApplyFriendBean bean, MessageApplyFriendAdapter.ApplyViewHolder holder) {
        this.adapter = adapter;
        this.bean = bean;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        //点击逻辑交由切面执行
        try {
            // Whatever the aspect throws, checked or not, leaves onClick unchanged through
            // sneakyThrow.
            JoinPointAspect.aspectOf().onClickAop(new AgreeClickClosure(new Object[]{this, v, Factory.makeJP(joinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static void initJoinPoints() {
        Factory joinPointFactory = new Factory("MessageApplyFriendAdapter.java", AgreeClickListener.class);
        joinPoint = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.sy.sgxy.message.adapters.MessageApplyFriendAdapter$3", "android.view.View", "v", "", "void"), 175);
    }

    public static final void agreeRequest(AgreeClickListener agreeClickListener, View v, JoinPoint joinPoint) {
        // The bean takes status 1 only once the server replies with code 0.
        MessageApplyFriendAdapter.callRespondToFriendRequest(agreeClickListener.adapter, agreeClickListener.bean, 1, agreeClickListener.holder);
    }

    //原样抛出切面中的异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast to T is unchecked and erased, so the Throwable is rethrown as it is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) throwable;
    }
}
