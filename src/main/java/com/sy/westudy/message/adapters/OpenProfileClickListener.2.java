package com.sy.westudy.message.adapters;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.message.bean.MessageApplyFriendBean;
import com.sy.westudy.user.activity.PersonalInfoActivityKotlin;

import click.OpenProfileClickAction;

import aspect.AspectManager;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class OpenProfileClickListener implements View.OnClickListener {

    public static JoinPoint.StaticPart staticPart = null;

    private final MessageStudyFriendApplyAdapter adapter;
    private final MessageApplyFriendBean bean;

    static {
        initJoinPoints();
    }

    public OpenProfileClickListener(
            MessageStudyFriendApplyAdapter adapter,
            MessageApplyFriendBean bean
    ) {
        this.adapter = adapter;
        this.bean = bean;
    }

    public static void initJoinPoints() {

        Factory factory = new Factory("MessageStudyFriendApplyAdapter.java", OpenProfileClickListener.class);

        staticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.sy.westudy.message.adapters.MessageStudyFriendApplyAdapter$1",
                        "android.view.View",
                        "v",
                        "",
                        "void"), 85);
    }

    // 打开好友资料
    public static void openFriendProfile(OpenProfileClickListener clickListener, View view, JoinPoint joinPoint) {
        Intent intent = new Intent(clickListener.adapter.context, PersonalInfoActivityKotlin.class);
        intent.putExtra("userId", clickListener.bean.getFriendsUserId());
        clickListener.adapter.context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        try {
            OpenProfileClickAction action = new OpenProfileClickAction(new Object[]{this, v, Factory.makeJP(staticPart, this, this, v)});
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
