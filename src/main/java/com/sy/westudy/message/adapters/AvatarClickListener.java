/*
 * Opens the personal info screen of a reply's author on an avatar click. onClick builds an AspectJ
 * join point, wraps the listener, view and join point in a MessageReplyAvatarAction and hands it
 * to AspectManager.aroundClick, while openPersonalInfo builds and fires the Intent carrying the
 * author's id.
 */
package com.sy.westudy.message.adapters;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.message.bean.MessageReplyBean;
import com.sy.westudy.user.activity.PersonalInfoActivityKotlin;

import app.adapter.click.MessageReplyAvatarAction;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

/**
 * 点击头像打开用户个人信息的监听
 */
public class AvatarClickListener implements View.OnClickListener {

    private final MessageReplyBean bean;
    private final MessageReplyAdapter adapter;
    public AvatarClickListener(MessageReplyAdapter adapter, MessageReplyBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View view) {
        // 点击交给切面处理，由切面再调用 openPersonalInfo
        try {
            JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectManager aspectManager = AspectManager.aspectOf();
            // Ordered listener, view, join point, matching the parameter order of
            // openPersonalInfo.
            Object[] state = {this, view, point};
            aspectManager.aroundClick(new MessageReplyAvatarAction(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }
    //点击头像打开用户详细信息
    public static final void openPersonalInfo(AvatarClickListener listener, View view, JoinPoint point) {
        // The adapter's context field is private, so it is read through the static getter.
        Intent intent = new Intent(MessageReplyAdapter.getContext(listener.adapter), PersonalInfoActivityKotlin.class);
        intent.putExtra("userId",listener.bean.getReplyUserId());
        MessageReplyAdapter.getContext(listener.adapter).startActivity(intent);
    }

    /**
     * Declared above the static block, so its null initializer runs first and does not overwrite
     * what initStaticPart sets.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    private static void initStaticPart() {
        Factory joinPointFactory = new Factory("MessageReplyAdapter.java", AvatarClickListener.class);
        onClickStaticPart = joinPointFactory.makeSJP(
                "method-execution", joinPointFactory.makeMethodSig(
                        "1", "onClick", "com.sy.westudy.message.adapters.MessageReplyAdapter$1", "android.view.View", "v", "", "void"
                ), 48
        );
    }

    static {
        initStaticPart();
    }

    /**
     * The unchecked generic cast rethrows any Throwable unchanged, checked ones too; the
     * RuntimeException return type only lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
