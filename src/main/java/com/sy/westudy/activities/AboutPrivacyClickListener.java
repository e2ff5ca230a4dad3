/*
 * Routes a click on the teen privacy entry through AspectManager rather than handling it inline.
 * onClick wraps the shared static part into a fresh join point, packs listener, view and join
 * point into an array for AboutActivityPrivacyClick, and hands the linked closure to
 * AspectManager.around; openPrivacyPage takes those three values in that order.
 */
package com.sy.westudy.activities;

import android.content.Intent;
import android.view.View;

import app.activity.clicks.AboutActivityPrivacyClick;

import aspect.AspectManager;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

/**
 * Click handler for the teen privacy entry. It opens PrivacyActivity with type 2.
 */
public class AboutPrivacyClickListener implements View.OnClickListener {

    public final AboutActivity activity;
    /**
     * Built once in the static initializer. onClick needs it to be set, and every click wraps this
     * shared part in a fresh join point.
     */
    public static JoinPoint.StaticPart onClickStaticPart = null;

    public AboutPrivacyClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    static {
        // This block sits below the onClickStaticPart = null initializer; static initializers run
        // in text order, so moving it above would let that null overwrite the built part.
        initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory joinPointFactory = new Factory("AboutActivity.java", AboutPrivacyClickListener.class);
        // Describes a public (modifier flags "1") void onClick(View v) on AboutActivity$2 with no
        // declared exceptions; 48 is the source line stored in the join point.
        onClickStaticPart = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.sy.westudy.activities.AboutActivity$2", "android.view.View", "v", "", "void"), 48);
    }

    /**
     * Click body. Its parameters follow the order of the argument array built in onClick:
     * listener, view, join point.
     */
    public static final void openPrivacyPage(AboutPrivacyClickListener listener, View v, JoinPoint joinPoint) {
        Intent intent = new Intent(listener.activity, PrivacyActivity.class);
        // This listener passes type 2 and the user terms listener passes 1, so the extra is what
        // tells the two PrivacyActivity pages apart.
        intent.putExtra("type", 2);
        listener.activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        try {
            // The click is not handled inline; it runs as around advice through AspectManager.
            JoinPoint joinPoint = Factory.makeJP(AboutPrivacyClickListener.onClickStaticPart, this, this, v);
            AspectManager aspectManager = AspectManager.aspectOf();
            // The closure receives this array as its state, so listener, view, join point must
            // stay in this order.
            Object[] objArray = new Object[]{this, v, joinPoint};
            aspectManager.around(new AboutActivityPrivacyClick(objArray).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Type erasure makes the cast a no-op, so the original throwable is thrown; the
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
