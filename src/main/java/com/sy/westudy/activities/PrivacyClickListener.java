/*
 * Opens the privacy screen from the verification screen after the click has gone through the
 * AspectJ aspect. onClick packs the listener, the view and a join point built from
 * onClickStaticPart into a closure. runOnClick takes those same three values and starts the
 * activity.
 */
package com.sy.westudy.activities;

import android.content.Intent;
import android.view.View;

import app.activity.clicks.VerifyCodeActivityPrivacyClick;

import aspect.AspectManager;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class PrivacyClickListener implements View.OnClickListener {
    /**
     * Null until buildJoinPoint runs from the static block at class load, so every onClick sees a
     * built value.
     */
    public static JoinPoint.StaticPart onClickStaticPart = null;

    public final VerifyCodeActivity activity;

    public PrivacyClickListener(VerifyCodeActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Hands the click to the aspect together with its join point
        try {
            AspectManager.aspectOf().aroundClick(new VerifyCodeActivityPrivacyClick(new Object[]{this, v, Factory.makeJP(
                    onClickStaticPart, this, this, v)}).linkClosureAndJoinPoint(
                    69648));
        } catch (Throwable throwable) {
            // rethrow is declared to return RuntimeException only so that this throw statement
            // compiles. It never returns, and a checked throwable leaves onClick unchanged.
            throw rethrow(throwable);
        }
    }

    public static final void runOnClick(PrivacyClickListener privacyClickListener, View view, JoinPoint joinPoint) {
        Intent intent = new Intent(privacyClickListener.activity, PrivacyActivity.class);
        // PrivacyActivity receives the integer 1 under the key type, and this listener passes no
        // other extras.
        intent.putExtra("type", 1);
        privacyClickListener.activity.startActivity(intent);
    }

    public static void buildJoinPoint() {
        Factory joinPointFactory = new Factory("VerifyCodeActivity.java", PrivacyClickListener.class);
        onClickStaticPart = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.sy.westudy.activities.VerifyCodeActivity$7", "android.view.View", "v", "", "void"), 271);
    }

    static {
        buildJoinPoint();
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
