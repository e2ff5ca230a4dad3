package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

/**
 * Closes the person dialog when its close icon is tapped.
 */
public class CloseClickListener implements View.OnClickListener{
    public final PersonInfoDialog dialog;

    public CloseClickListener(PersonInfoDialog dialog) {
        this.dialog = dialog;
    }


    /**
     * The click goes through the aspect's around advice; onCloseClicked holds the close action
     * itself.
     */
    @Override
    public void onClick(View v) {
        // 点击处理经由切面执行
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            AspectManager aspectManager = AspectManager.aspectOf();
            PersonInfoDialogThirdClickTask task = new PersonInfoDialogThirdClickTask(new Object[]{this, v, joinPoint});
            aspectManager.aroundJoinPoint(task.linkClosureAndJoinPoint(
                    69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static final void onCloseClicked(CloseClickListener closeClickListener, View view, JoinPoint joinPoint) {
        closeClickListener.dialog.dismiss();
    }

    static {
        initJoinPoint();
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("PersonInfoDialog.java", CloseClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.PersonInfoDialog$2", "android.view.View", "v", "", "void"), 121);

    }

    /**
     * Declared without an initializer, so the value set by the static block above stays. An
     * initializer here would overwrite it.
     */
    public static JoinPoint.StaticPart clickJoinPoint;

    // 不声明受检异常而原样抛出
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
