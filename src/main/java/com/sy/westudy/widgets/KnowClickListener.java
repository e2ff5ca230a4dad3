/*
 * Handles a tap in the young-mode dialog by building an AspectJ join point and passing a closure
 * around this listener, the view and that join point to AspectManager's around advice.
 * saveTermsAndDismiss holds the click's own work: it saves a per-user flag in the shared
 * preferences and dismisses the dialog. The static initializer builds onClickStaticPart before any
 * instance exists.
 */
package com.sy.westudy.widgets;

import android.content.SharedPreferences;
import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

public class KnowClickListener implements View.OnClickListener{

    public final YoungModeDialog dialog;
    public final SharedPreferences preferences;
    public final long uid;

    public KnowClickListener(YoungModeDialog dialog, SharedPreferences preferences, long uid) {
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
            JoinPoint joinPoint = Factory.makeJP(KnowClickListener.onClickStaticPart, this, this, v);
            AspectManager.aspectOf().aroundOnClick(new KnowClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static final void saveTermsAndDismiss(KnowClickListener knowClickListener, View v, JoinPoint joinPoint) {

        // The key is the uid followed by a fixed suffix, so uid 42 gives "42show_young_terms".
        // apply() queues the write without blocking the click.
        knowClickListener.preferences.edit().putBoolean(knowClickListener.uid + "show_young_terms", true).apply();
        knowClickListener.dialog.dismiss();
    }

    public static JoinPoint.StaticPart onClickStaticPart = null;

    static {
        // This must run before the first click, or makeJP would receive a null static part.
        initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory joinPointFactory = new Factory("YoungModeDialog.java", KnowClickListener.class);
        onClickStaticPart = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.YoungModeDialog$1", "android.view.View", "v", "", "void"), 45);
    }

    // Rethrows any throwable unchecked, as onClick declares no exceptions
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
