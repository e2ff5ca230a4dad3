/*
 * Passes a tap on a UserTermsDenyDialog button to the dialog's listener as onExit, then closes the
 * dialog. Each click wraps the listener, the view and a fresh join point into a closure that is
 * passed on. The static onClickAdvice holds the body, and joinPoint is filled once by the static
 * block.
 */
package com.sy.sgxy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ExitClickListener implements View.OnClickListener {
    public final UserTermsDenyDialog dialog;

    public ExitClickListener(UserTermsDenyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The click body runs through the click aspect's around advice
        try {
            // The Object array holds this, the view and the join point in that order. Any
            // Throwable thrown while it runs is caught below and rethrown as it is.
            g3.a_2.j().l(new ExitClickClosure(new Object[]{this, v, Factory.makeJP(joinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    static {
        initJoinPoint();
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("UserTermsDenyDialog.java", ExitClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.sgxy.widgets.UserTermsDenyDialog$1", "android.view.View", "v", "", "void"), 65);
    }

    // Click body, invoked by the around closure
    public static final void onClickAdvice(ExitClickListener witness, View v, JoinPoint joinPoint){
        if (UserTermsDenyDialog.getListener(witness.dialog) != null){
            UserTermsDenyDialog.getListener(witness.dialog).onExit();
        }
        // Dismiss runs whether or not a listener is set, after onExit.
        witness.dialog.dismiss();
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * The static block assigns this before any click, so it must stay without an initializer of
     * its own.
     */
    public static org.aspectj.lang.JoinPoint.StaticPart joinPoint;
}
