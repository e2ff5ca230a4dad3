/*
 * Handles a tap on the dialog's friend button by sending a friend request to the shown user. Like
 * the other dialog listeners, onClick hands a task holding the listener, view and join point to
 * the AspectManager aspect. onFriendClicked takes those values in that order.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

public class FriendClickListener implements View.OnClickListener {
    public final PersonInfoDialog dialog;

    public FriendClickListener(PersonInfoDialog dialog) {
        this.dialog = dialog;
    }


    @Override
    public void onClick(View v) {
        // 点击处理经由切面执行
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectManager aspectManager = AspectManager.aspectOf();
            PersonInfoDialogFriendClickTask task = new PersonInfoDialogFriendClickTask(new Object[]{this, v, joinPoint});
            aspectManager.aroundJoinPoint(task.linkClosureAndJoinPoint(
                    69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static final void onFriendClicked(FriendClickListener friendClickListener, View view, JoinPoint joinPoint) {
        // Only state 0 sends a request; states 1 and 2 do nothing. After a successful request the
        // dialog sets the state to 2, so repeated taps send nothing more.
        if (friendClickListener.dialog.personalInfo.getIsFriend() == 0) {
            friendClickListener.dialog.sendFriendRequest(friendClickListener.dialog.userId, friendClickListener.dialog.complainedUserId);
        }
    }

    static {
        initJoinPoint();
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("PersonInfoDialog.java", FriendClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.PersonInfoDialog$5", "android.view.View", "v", "", "void"), 183);

    }

    public static JoinPoint.StaticPart onClickStaticPart;

    // 不声明受检异常而原样抛出
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
