/*
 * Runs OpenViduReportShareDialogClickListener.onClickBody, which opens the report/share dialog,
 * from the state array the listener built; run's own args are ignored and the result is always
 * null.
 */
package com.sy.westudy.live;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class OpenViduReportShareDialogClickClosure extends AroundClosure {
    public OpenViduReportShareDialogClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slots must match the order set in the listener's onClick: listener, View, join point.
        OpenViduReportShareDialogClickListener.onClickBody((OpenViduReportShareDialogClickListener) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
