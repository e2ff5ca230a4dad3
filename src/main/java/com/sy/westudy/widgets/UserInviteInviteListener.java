/*
 * Click listener for the invite dialog's invite button. onClick builds an AspectJ join point and
 * packs the listener, the view and the join point into a UserInviteCodeDialogInviteClickTask. It
 * passes that task to AspectManager's aroundClick. openInviteCodeAdvice holds the action: it
 * closes the dialog and then opens InviteNewCodeActivity.
 */
package com.sy.westudy.widgets;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.user.activity.InviteNewCodeActivity;

import aspect.AspectManager;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

/**
 * 邀请按钮点击监听器：关闭弹窗并打开邀请码页面
 *
 */
public class UserInviteInviteListener implements View.OnClickListener {

    public final UserInviteCodeDialog dialog;

    public UserInviteInviteListener(UserInviteCodeDialog dialog) {
        this.dialog = dialog;
    }

    public static JoinPoint.StaticPart joinPointStaticPart = null;

    static {
        // Runs once at class load, so the static join point part exists before the first click.
        initJoinPoint();
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("UserInviteCodeDialog.java", UserInviteInviteListener.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.UserInviteCodeDialog$2", "android.view.View", "v", "", "void"), 72);
    }

    public static final void openInviteCodeAdvice(UserInviteInviteListener listener, View view, JoinPoint joinPoint) {
        listener.dialog.dismiss();
        // The intent takes the dialog's host activity as its context and is launched through the
        // fragment, so the fragment must still be attached to an activity here.
        Intent intent = new Intent(listener.dialog.getActivity(), InviteNewCodeActivity.class);
        listener.dialog.startActivity(intent);
    }

    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, view);
            AspectManager.aspectOf().aroundClick(new UserInviteCodeDialogInviteClickTask(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrown unwrapped, so callers see the same throwable that was raised.
            throw rethrow(throwable);
        }

    }

    // 不经包装地重新抛出异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
