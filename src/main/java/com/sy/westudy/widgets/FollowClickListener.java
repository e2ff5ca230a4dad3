/*
 * Handles a tap on the dialog's follow button by toggling the follow relation with the shown user.
 * onClick routes the call through the AspectManager aspect with a task that holds the listener,
 * view and join point. onFollowClicked takes those values in that order and picks the request from
 * the dialog's personalInfo.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

public class FollowClickListener implements View.OnClickListener {
    public final PersonInfoDialog dialog;

    public FollowClickListener(PersonInfoDialog dialog) {
        this.dialog = dialog;
    }


    @Override
    public void onClick(View v) {
        // 点击处理经由切面执行
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectManager aspectManager = AspectManager.aspectOf();
            PersonInfoDialogFollowClickTask task = new PersonInfoDialogFollowClickTask(new Object[]{this, v, joinPoint});
            aspectManager.aroundJoinPoint(task.linkClosureAndJoinPoint(
                    69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static final void onFollowClicked(FollowClickListener followClickListener, View view, JoinPoint joinPoint) {
        // Only 0 means not yet following; any other value sends the unfollow request. The dialog's
        // success callbacks flip isFans between 0 and 1, so the next tap picks the opposite
        // request.
        if (followClickListener.dialog.personalInfo.getIsFans() == 0) {
            followClickListener.dialog.followUser(followClickListener.dialog.userId, followClickListener.dialog.complainedUserId);
        } else {
            followClickListener.dialog.cancelFollow(followClickListener.dialog.userId, followClickListener.dialog.complainedUserId);
        }
    }

    static {
        initJoinPoint();
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("PersonInfoDialog.java", FollowClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.PersonInfoDialog$4", "android.view.View", "v", "", "void"), 165);

    }

    /**
     * Set by the static block above. It has no initializer, so nothing resets it after that block
     * runs.
     */
    public static JoinPoint.StaticPart onClickStaticPart;

    // 不声明受检异常而原样抛出
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
