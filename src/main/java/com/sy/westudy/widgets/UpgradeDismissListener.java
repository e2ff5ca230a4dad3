/*
 * Click listener for the upgrade dialog's close icon. onClick does not dismiss directly. It builds
 * an AspectJ join point for the click, packs the listener, the view and that join point into an
 * UpgradeDialogDismissClickTask, and hands it to AspectManager's aroundClick. dismissIfNotForced
 * holds the dismissal step.
 */
package com.sy.westudy.widgets;

import android.view.View;

import aspect.AspectManager;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

/**
 * 关闭弹窗监听器
 *
 */
public class UpgradeDismissListener implements View.OnClickListener {

    public final UpgradeDialog dialog;

    public UpgradeDismissListener(UpgradeDialog dialog) {
        this.dialog = dialog;
    }

    public static JoinPoint.StaticPart joinPointStaticPart = null;

    static {
        // Runs once when the class loads, so joinPointStaticPart is set before any onClick.
        initJoinPoint();
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("UpgradeDialog.java", UpgradeDismissListener.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.UpgradeDialog$1", "android.view.View", "v", "", "void"), 79);
    }

    public static final void dismissIfNotForced(UpgradeDismissListener listener, View view, JoinPoint joinPoint) {
            // A forced upgrade dialog stays open; only an optional one is dismissed.
            if(UpgradeDialog.isForceUpdate(listener.dialog)){
                return;
            }

            listener.dialog.dismiss();
    }

    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, view);
            AspectManager.aspectOf().aroundClick(new UpgradeDialogDismissClickTask(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable, checked or not, is rethrown as is rather than wrapped.
            throw rethrow(throwable);
        }

    }

    // 不经包装地重新抛出异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the same throwable object is thrown while Java's
        // checked-exception rules see only the type variable.
        throw (T) thrown;
    }
}
