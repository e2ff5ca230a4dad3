/*
 * Lets around advice on the first click of DakaGroupSetTargetDialog proceed: run forwards the
 * stored listener, View and JoinPoint to the static aroundBody0 method.
 */
package com.sy.westudy.widgets;

import android.view.View;

// Closure that calls the original handler body with the saved arguments.
public class DakaGroupSetTargetDialogFirstClickAction extends org.aspectj.runtime.internal.AroundClosure {
    /**
     * The array should hold FirstClickListener, View and JoinPoint; run reads it by index each
     * time it is called.
     */
    public DakaGroupSetTargetDialogFirstClickAction(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        // The objects argument is unused, so only constructor state reaches the handler; null is
        // returned.
        DakaGroupSetTargetDialog.FirstClickListener.class_DakaGroupSetTargetDialog$FirstClickListener_com_sy_westudy_widgets_DakaGroupSetTargetDialog$FirstClickListener_handleClick_aroundBody0((DakaGroupSetTargetDialog.FirstClickListener) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
