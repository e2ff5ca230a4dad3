package com.sy.sgxy.message.adapters;

import android.content.Intent;
import android.view.View;

import com.sy.sgxy.message.bean.MessageApplyFriendBean;
import com.sy.sgxy.user.activity.PersonalInfoActivityKotlin;

import closures.ProfileClickClosure;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import aop.AspectManager;

public class ProfileClickListener implements  View.OnClickListener{
    public final MessageStudyFriendApplyAdapter adapter;
    public final MessageApplyFriendBean bean;
    public ProfileClickListener(MessageStudyFriendApplyAdapter adapter, MessageApplyFriendBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // 点击逻辑交由切面执行
        try {
            // onClick does no work itself. It bundles this listener, the view and a join point
            // into a closure and passes it to AspectManager.aroundOnClick.
            JoinPoint point = Factory.makeJP(joinPoint, this, this, v);
            AspectManager aspect = AspectManager.aspectOf();
            Object[] args = {this, v, point};
            aspect.aroundOnClick(new ProfileClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }
    /**
     * Keep this above the static block. Static initializers run in text order, so an "= null"
     * placed after the block would wipe the value set there.
     */
    public static JoinPoint.StaticPart joinPoint = null;
    public static final void openProfile(ProfileClickListener outer, View view, JoinPoint joinPoint) {
        // The "userId" extra carries getFriendsUserId, not getUserId.
        Intent intent = new Intent(outer.adapter.context, PersonalInfoActivityKotlin.class);
        intent.putExtra("userId",outer.bean.getFriendsUserId());
        outer.adapter.context.startActivity(intent);
    }
    // 切面连接点的静态信息
    static {
        Factory factory = new Factory("MessageStudyFriendApplyAdapter.java", ProfileClickListener.class);
        joinPoint = factory.makeSJP("method-execution",factory.makeMethodSig("1", "onClick", "com.sy.sgxy.message.adapters.MessageStudyFriendApplyAdapter$1", "android.view.View", "v", "", "void"), 87);
    }

    /**
     * Rethrows any Throwable unchanged, including checked ones that onClick cannot declare.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
