/*
 * Handles the dialog's close button. onClick builds an AspectJ join point for itself and passes
 * it, together with this listener and the view, to AspectManager.aroundClick. The static part the
 * join point needs is set once in the static initializer. onCloseClick dismisses the dialog and
 * then, if an OnBgSelectListener is set, tells it the choice was cancelled.
 */
package com.sy.westudy.widgets;

import static com.sy.westudy.widgets.ChooseLearnTimeBgDialog.getListener;

import android.view.View;

import aspect.AspectManager;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class CloseClickListener implements View.OnClickListener {

    /**
     * Dialog to close. onCloseClick also reads its listener through the static getter.
     */
    public final ChooseLearnTimeBgDialog dialog;

    public CloseClickListener( ChooseLearnTimeBgDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // 点击经切面拦截处理
        try {
            // Passes this listener as this and target, with the clicked view as the only argument.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectManager aspectManager = AspectManager.aspectOf();
            // Same order as the parameters of onCloseClick: listener, view, join point.
            Object[] args = {this, v, joinPoint};
            aspectManager.aroundClick(new CloseClickListenerClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows the aspect's Throwable unchanged, including checked ones.
            throw sneakyThrow(throwable);
        }
    }

    static {
        // Runs once at class load, so onClickStaticPart exists before the first click.
        initStaticPart();
    }

    public static JoinPoint.StaticPart onClickStaticPart;

    public static void initStaticPart() {
        // Describes the onClick execution of a void method with one View parameter named v.
        Factory factory = new Factory("ChooseLearnTimeBgDialog.java", CloseClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.ChooseLearnTimeBgDialog$1", "android.view.View", "v", "", "void"), 106);
    }

    public static final void onCloseClick(CloseClickListener closeClickListener, View v, JoinPoint joinPoint) {
        // The dialog is dismissed before the listener is notified.
        closeClickListener.dialog.dismiss();
        // If the dialog was shown without setListener, it simply closes.
        if (getListener(closeClickListener.dialog) != null) {
            getListener(closeClickListener.dialog).cancel();
        }
    }

    /**
     * The cast targets an erased type parameter, so any Throwable escapes as is and the method
     * never returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
