/*
 * Clears the owning NewRightFuncEditText's edit field when its clear button is clicked. onClick
 * does not clear the field itself. It builds a join-point object from the static methodSignature,
 * packs the listener, the view and that object into an array for a ClearClickClosure, and hands
 * the closure to AspectManager.aroundOnClick. clearText is the static body that receives the same
 * three values.
 */
package com.sy.sgxy.widgets;

import android.view.View;

import aop.AspectManager;

public class NewRightFuncEditText$ClearClickListener implements View.OnClickListener {
    public static q9.a_2.a_3 methodSignature;
    public final NewRightFuncEditText owner;

    static {
        // methodSignature has to exist before any onClick runs, so it is built once when the class
        // loads.
        initJoinPoints();
    }

    public NewRightFuncEditText$ClearClickListener(NewRightFuncEditText owner) {
        this.owner = owner;
    }

    public static void initJoinPoints() {
        t9.b_2 jp = new t9.b_2("NewRightFuncEditText.java", NewRightFuncEditText$ClearClickListener.class);
        methodSignature = jp.e("method-execution", jp.d("1", "onClick", "com.sy.sgxy.widgets.NewRightFuncEditText$2", "android.view.View", "v", "", "void"), 127);
    }

    // The click is routed through the aspect, which runs clearText via the closure.
    @Override
    public void onClick(View view) {
        try {
            q9.a_2 join = t9.b_2.b(methodSignature, this, this, view);
            AspectManager aspect = AspectManager.aspectOf();
            Object[] args = {this, view, join};
            aspect.aroundOnClick(new ClearClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public static final void clearText(NewRightFuncEditText$ClearClickListener listener, View view, q9.a_2 joinPoint) {
        NewRightFuncEditText.getEditText(listener.owner).setText("");
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable x) throws T {
        throw (T) x;
    }
}
