/*
 * Handles a tap on an unused invite code in the list by routing it through
 * AspectManager.aroundClick with an InviteCodeClickClosure. The static join-point description is
 * created once when the class loads, and each tap pairs it with this listener and the tapped view.
 * onClickAdvice opens the share dialog with the code, link and user name taken from the bean given
 * at construction.
 */
package com.sy.westudy.user.activity;

import android.view.View;

import com.sy.westudy.user.bean.InviteCodeBean;

import aspect.AspectManager;

import closures.InviteCodeClickClosure;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class InviteCodeClickListener implements View.OnClickListener {
    public final InviteNewCodeActivity activity;
    /**
     * The row's bean. The adapter only creates this listener for codes that are not used, so used
     * codes never reach the share dialog.
     */
    public final InviteCodeBean bean;

    public InviteCodeClickListener(InviteNewCodeActivity activity, InviteCodeBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    // 点击经由切面执行
    @Override
    public void onClick(View view) {
        try {
            // A new JoinPoint is built for every tap, while the static part is shared.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectManager aspectManager = AspectManager.aspectOf();
            Object[] state = {this, view, joinPoint};
            aspectManager.aroundClick(new InviteCodeClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static void initJoinPoint() {
        Factory joinPointFactory = new Factory("InviteNewCodeActivity.java",InviteCodeClickListener.class);
        onClickStaticPart = joinPointFactory.makeSJP("method-execution",joinPointFactory.makeMethodSig("1","onClick","com.sy.westudy.user.activity.InviteNewCodeActivity$InviteCodeAdapter$1","android.view.View","v","","void"),479);
    }

    public static final void onClickAdvice(InviteCodeClickListener inviteCodeClickListener,View view,JoinPoint joinPoint) {
        // Argument order is code, link, user name, which matches showShareDialog's parameters, not
        // the order of the bean's fields.
        inviteCodeClickListener.activity.showShareDialog(inviteCodeClickListener.bean.getCode(),inviteCodeClickListener.bean.getLink(),inviteCodeClickListener.bean.getUserName());
    }

    // 原样抛出切面中的异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The erased cast rethrows the original object. The declared return type only lets the
        // caller use a throw statement.
        throw (T) thrown;
    }

    /**
     * Must stay above the static block, because static initializers run in text order and this
     * null assignment would otherwise overwrite the value set by initJoinPoint.
     */
    public static JoinPoint.StaticPart onClickStaticPart = null;

    static {
        initJoinPoint();
    }
}
