/*
 * Handles a tap on the profile dialog's avatar by opening the personal info screen for the user
 * the dialog shows. onClick does not do that work itself: it packs the listener, the view and a
 * join point built from the static part into a task and hands it to the AspectManager aspect.
 * onAvatarClicked takes those same three values in the same order.
 */
package com.sy.westudy.widgets;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.user.activity.PersonalInfoActivityKotlin;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

public class AvatarClickListener implements View.OnClickListener {
    public final PersonInfoDialog dialog;

    public AvatarClickListener(PersonInfoDialog dialog) {
        this.dialog = dialog;
    }


    @Override
    public void onClick(View v) {
        // 点击处理经由切面执行
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectManager aspectManager = AspectManager.aspectOf();
            PersonInfoDialogAvatarClickTask task = new PersonInfoDialogAvatarClickTask(new Object[]{this, v, joinPoint});
            aspectManager.aroundJoinPoint(task.linkClosureAndJoinPoint(
                    69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static final void onAvatarClicked(AvatarClickListener avatarClickListener, View view, JoinPoint joinPoint) {
        // The extra named userId carries the dialog's complainedUserId, which is the profile being
        // shown, not the dialog's own userId.
        Intent webIntent = new Intent(avatarClickListener.dialog.hostContext, PersonalInfoActivityKotlin.class);
        webIntent.putExtra("userId", avatarClickListener.dialog.complainedUserId);
        avatarClickListener.dialog.hostContext.startActivity(webIntent);
    }

    static {
        initJoinPoint();
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("PersonInfoDialog.java", AvatarClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.PersonInfoDialog$3", "android.view.View", "v", "", "void"), 130);

    }

    /**
     * This field has no initializer. An initializer here would run after the static block above
     * and overwrite the value initJoinPoint set.
     */
    public static JoinPoint.StaticPart onClickStaticPart;

    // 不声明受检异常而原样抛出
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
