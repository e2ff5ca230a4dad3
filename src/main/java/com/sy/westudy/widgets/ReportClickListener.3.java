package com.sy.westudy.widgets;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.live.ReportActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

/**
 * Opens the report screen for the user shown in the dialog.
 */
public class ReportClickListener implements View.OnClickListener {

    public final PersonInfoDialog dialog;

    public ReportClickListener(PersonInfoDialog dialog) {
        this.dialog = dialog;
    }


    /**
     * The click is packed with its join point and handed to the aspect's around advice;
     * onReportClicked holds the report action itself.
     */
    @Override
    public void onClick(View v) {
        // 点击处理经由切面执行
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            AspectManager aspectManager = AspectManager.aspectOf();
            PersonInfoDialogSecondClickTask task = new PersonInfoDialogSecondClickTask(new Object[]{this, v, joinPoint});
            aspectManager.aroundJoinPoint(task.linkClosureAndJoinPoint(
                    69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static final void onReportClicked(ReportClickListener reportClickListener, View view, JoinPoint joinPoint) {
        // Dismissed before the new screen starts so the card does not stay above it.
        reportClickListener.dialog.dismiss();

        Intent intent = new Intent(reportClickListener.dialog.hostContext, ReportActivity.class);
        intent.putExtra("type", 1);
        // roomId is put as an int, while userId and complainedUserId are put as longs, so the
        // receiver must read each with the matching typed getter.
        intent.putExtra("roomId", reportClickListener.dialog.roomId);
        intent.putExtra("userId", reportClickListener.dialog.userId);
        intent.putExtra("complainedUserId", reportClickListener.dialog.complainedUserId);
        reportClickListener.dialog.hostContext.startActivity(intent);
    }

    static {
        initJoinPoint();
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("PersonInfoDialog.java", ReportClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.PersonInfoDialog$1", "android.view.View", "v", "", "void"), 104);

    }

    /**
     * Declared without an initializer, so the value set by the static block above stays. An
     * initializer here would run after that block and overwrite it.
     */
    public static JoinPoint.StaticPart clickJoinPoint;

    // 不声明受检异常而原样抛出
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
