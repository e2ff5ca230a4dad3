/*
 * Opens the member list of the group that DakaGroupInfoActivity shows. The intent work is done in
 * handleMemberListClick, which needs only the group id. Unlike the name, description and notice
 * editors, it has no creator check, so every viewer can open the list.
 */
package com.sy.westudy.group.activity;

import handler.DakaGroupInfoMemberListClickHandler;

import android.content.Intent;
import android.view.View;

import aspect.AspectManager;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

/**
 * onClick does no work itself. It packs this listener, the view and a join point into
 * DakaGroupInfoMemberListClickHandler and passes it to AspectManager.aroundClick.
 */
public class MemberListClickListener implements View.OnClickListener {
    /**
     * Kept so the static handler can read the group id and start the next screen from this
     * activity.
     */
    public final DakaGroupInfoActivity activity;

    public MemberListClickListener(DakaGroupInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectManager aspectManager = AspectManager.aspectOf();
            Object[] args = {this, view, joinPoint};
            aspectManager.aroundClick(new DakaGroupInfoMemberListClickHandler(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // 不声明受检异常地重新抛出
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Works only because T is erased; the method never returns normally.
        throw (T) thrown;
    }

    /**
     * Public, and assigned in the static block below, which runs after this null initializer in
     * text order.
     */
    public static JoinPoint.StaticPart onClickStaticPart = null;

    static {
        initStaticPart();
    }

    /**
     * 初始化onClickStaticPart
     */
    public static void initStaticPart() {
        Factory factory = new Factory("DakaGroupInfoActivity.java", MemberListClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.group.activity.DakaGroupInfoActivity$2", "android.view.View", "v", "", "void"), 137);
    }

    /**
     * 原点击逻辑，由切面闭包回调执行
     */
    public static final void handleMemberListClick(final MemberListClickListener listener, View view, final JoinPoint joinPoint) {
        // Only groupId is passed; if the activity's groupId is null, the extra is null as well.
        Intent intent = new Intent(listener.activity, GroupMemberActivity.class);
        intent.putExtra("groupId", DakaGroupInfoActivity.getGroupId(listener.activity));
        listener.activity.startActivity(intent);
    }
}
