package com.sy.sgxy.message.adapters;

import android.view.View;

import com.sy.sgxy.message.bean.MessageApplyFriendBean;

import closures.AgreeClickClosure;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import aop.AspectManager;

public class AgreeClickListener implements View.OnClickListener{
    public final MessageStudyFriendApplyAdapter adapter;
    public final MessageApplyFriendBean bean;
    public final MessageStudyFriendApplyAdapter.ApplyViewHolder holder;
    public AgreeClickListener(MessageStudyFriendApplyAdapter adapter, MessageApplyFriendBean bean, MessageStudyFriendApplyAdapter.ApplyViewHolder holder) {
        this.adapter = adapter;
        this.bean = bean;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // 点击逻辑交由切面执行
        try {
            // The click runs through AspectManager.aroundOnClick, with this listener, the view and
            // the join point.
            JoinPoint point = Factory.makeJP(joinPoint, this, this, view);
            AspectManager aspect = AspectManager.aspectOf();
            Object[] args = {this, view, point};
            aspect.aroundOnClick(new AgreeClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }
    /**
     * Keep this above the static block, because an "= null" placed after the block would overwrite
     * its assignment.
     */
    public static JoinPoint.StaticPart joinPoint = null;
    public static final void agreeRequest(AgreeClickListener outer, View view, JoinPoint joinPoint) {
        // Agree always sends status 1. A rejection from the VIP dialog sends 2 through the adapter
        // instead.
        Integer status = 1;
        outer.adapter.sendApplyResponse(outer.bean, status, outer.holder);
        // The bean is marked agreed as soon as the request is queued. A later rebind shows 已同意
        // whatever the server replies, including code 12017.
        outer.bean.setStatus(status);
    }
    // 切面连接点的静态信息
    static {
        Factory factory = new Factory("MessageStudyFriendApplyAdapter.java", AgreeClickListener.class);
        joinPoint = factory.makeSJP("method-execution",factory.makeMethodSig("1", "onClick", "com.sy.sgxy.message.adapters.MessageStudyFriendApplyAdapter$3", "android.view.View", "v", "", "void"), 149);
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
