/*
 * Lets around advice on a close click of BcInviteMicDialog proceed by handing the stored listener,
 * View and JoinPoint to the static dismissDialog method.
 */
package com.sy.westudy.widgets;

import android.view.View;

// Closure that calls the original handler body with the saved arguments.
public class BcInviteMicDialogCloseClickAction extends org.aspectj.runtime.internal.AroundClosure {
    public BcInviteMicDialogCloseClickAction(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        // Each slot is cast by position, so a shorter or reordered state array throws before
        // dismissDialog runs; the result is always null.
        BcInviteMicDialog.CloseClickListener.dismissDialog((BcInviteMicDialog.CloseClickListener) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
