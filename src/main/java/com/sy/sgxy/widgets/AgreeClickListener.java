/*
 * Passes a tap on a UserTermsDialog button to that dialog's listener as onAgree. onClick packs
 * itself, the view and a join point into a closure and hands it on, and the static onClickAdvice
 * holds the body. The static block fills joinPoint at class load, so the field is set before any
 * click reads it.
 */
package com.sy.sgxy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class AgreeClickListener implements View.OnClickListener {
    public final UserTermsDialog dialog;

    public AgreeClickListener(UserTermsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The click body runs through the click aspect's around advice
        try {
            // A new join point and closure are made on every click, and the array order is this,
            // the view, then the join point.
            g3.a_2.j().l(new AgreeClickClosure(new Object[]{this, v, Factory.makeJP(joinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    static {
        initJoinPoint();
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("UserTermsDialog.java", AgreeClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.sgxy.widgets.UserTermsDialog$1", "android.view.View", "v", "", "void"), 81);
    }

    // Click body, invoked by the around closure
    public static final void onClickAdvice(AgreeClickListener witness, View v, JoinPoint joinPoint){
        // The listener is read at click time and skipped when null; this path never dismisses the
        // dialog, unlike the disagree path.
        if (UserTermsDialog.getListener(witness.dialog) != null){
            UserTermsDialog.getListener(witness.dialog).onAgree();
        }
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * It has no initializer on purpose: it is declared after the static block, so an added "=
     * null" would run after initJoinPoint and reset it.
     */
    public static org.aspectj.lang.JoinPoint.StaticPart joinPoint;
}
