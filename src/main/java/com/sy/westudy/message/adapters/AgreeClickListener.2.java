package com.sy.westudy.message.adapters;

import android.view.View;

import com.sy.westudy.message.bean.MessageApplyFriendBean;

import click.AgreeClickAction;

import aspect.AspectManager;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class AgreeClickListener implements View.OnClickListener {

    public static JoinPoint.StaticPart staticPart = null;

    private final MessageStudyFriendApplyAdapter adapter;
    private final MessageApplyFriendBean bean;
    private final MessageStudyFriendApplyAdapter.ViewHolder viewHolder;

    static {
        initJoinPoints();
    }

    public AgreeClickListener(
            MessageStudyFriendApplyAdapter adapter,
            MessageApplyFriendBean bean,
            MessageStudyFriendApplyAdapter.ViewHolder viewHolder
    ) {
        this.adapter = adapter;
        this.bean = bean;
        this.viewHolder = viewHolder;
    }

    public static void initJoinPoints() {

        Factory factory = new Factory("MessageStudyFriendApplyAdapter.java", AgreeClickListener.class);

        staticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.sy.westudy.message.adapters.MessageStudyFriendApplyAdapter$3",
                        "android.view.View",
                        "v",
                        "",
                        "void"), 147);
    }

    /// 同意好友申请
    public static void handleAgreeClick(AgreeClickListener agreeClickListener, View view, JoinPoint joinPoint) {
        //同意方法，发送个服务器
        agreeClickListener.adapter.applyFriendStart(agreeClickListener.bean, 1, agreeClickListener.viewHolder);
        agreeClickListener.bean.setStatus(1);
    }

    @Override
    public void onClick(View v) {
        try {
            AgreeClickAction action = new AgreeClickAction(new Object[]{this, v, Factory.makeJP(staticPart, this, this, v)});
            AspectManager.aspectOf().aroundClick(action.linkClosureAndJoinPoint(69648));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // 不经包装地重新抛出任意异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
