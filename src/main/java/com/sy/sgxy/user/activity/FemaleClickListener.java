/*
 * Handles taps on the female image in InfoEditStep2Activity. onClick builds a join point from the
 * static part prepared at class load and hands it, with the listener and view, to
 * AspectManager.hookClick inside a FemaleClickClosure. The action lives in onClick_aroundBody0.
 */
package com.sy.sgxy.user.activity;

import android.view.View;

import g3.AspectManager;

import k5.FemaleClickClosure;

import q9.a_2;

import t9.b_2;

public class FemaleClickListener implements View.OnClickListener {
    public static a_2.a_3 clickStaticPart = null;
    public final InfoEditStep2Activity activity;

    static {
        preClinit();
    }

    public FemaleClickListener(InfoEditStep2Activity activity) {
        this.activity = activity;
    }

    // Builds the static part of the woven onClick join point
    public static void preClinit() {
        b_2 factory = new b_2("InfoEditStep2Activity.java", FemaleClickListener.class);
        clickStaticPart = factory.e("method-execution",
                factory.d("1", "onClick", "com.sy.sgxy.user.activity.InfoEditStep2Activity$3", "android.view.View", "v", "",
                        "void"), 78);
    }

    public static final void onClick_aroundBody0(FemaleClickListener listener, View view, a_2 joinPoint) {
        // 2 marks female. onSexSelected compares it with savedSex, so a repeated tap on the same
        // image sends nothing, and it maps 2 to a sent value of 0.
        listener.activity.selectedSex = 2;
        listener.activity.onSexSelected();
    }

    @Override
    public void onClick(View v) {
        try {
            a_2 joinPoint = b_2.b(clickStaticPart, this, this, v);
            AspectManager.aspectOf().hookClick(new FemaleClickClosure(new Object[]{
                    this, v, joinPoint
            }).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
