/*
 * Handles a tap on the dialog's open-mode button through the same AspectJ path as the know button.
 * It builds a join point and hands a closure around this listener, the view and that join point to
 * AspectManager's around advice. saveTermsAndDismiss stores the same uid-keyed flag as true and
 * then dismisses the dialog. The static part is built once, in the static initializer.
 */
package com.sy.westudy.widgets;

import android.content.SharedPreferences;
import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

public class OpenModeClickListener implements View.OnClickListener{

    public final YoungModeDialog dialog;
    public final SharedPreferences preferences;
    public final long uid;

    public OpenModeClickListener(YoungModeDialog dialog, SharedPreferences preferences, long uid) {
        this.dialog = dialog;
        this.preferences = preferences;
        this.uid = uid;
    }

    // The click body runs through the aspect's around advice
    @Override
    public void onClick(View v) {
        try {
            // The join point uses this listener as both the executing object and the target, and
            // the clicked view as its single argument.
            JoinPoint joinPoint = Factory.makeJP(OpenModeClickListener.onClickStaticPart, this, this, v);
            AspectManager.aspectOf().aroundOnClick(new OpenModeClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static final void saveTermsAndDismiss(OpenModeClickListener openModeClickListener, View v, JoinPoint joinPoint) {

        // The write uses the same key as the know button, "<uid>show_young_terms", so either
        // button leaves the flag true.
        openModeClickListener.preferences.edit().putBoolean(openModeClickListener.uid + "show_young_terms", true).apply();
        openModeClickListener.dialog.dismiss();
    }

    public static JoinPoint.StaticPart onClickStaticPart = null;

    static {
        // This must run before the first click, or makeJP would receive a null static part.
        initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory joinPointFactory = new Factory("YoungModeDialog.java", OpenModeClickListener.class);
        onClickStaticPart = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.YoungModeDialog$2", "android.view.View", "v", "", "void"), 53);
    }

    // Rethrows any throwable unchecked, as onClick declares no exceptions
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
