/*
 * Lets around advice on the report click of LiveRoomPersonDialog proceed: run passes the stored
 * listener, View and JoinPoint to the static point method.
 */
package com.sy.westudy.widgets;

import android.view.View;

// Closure that calls the original handler body with the saved arguments.
public class LiveRoomPersonDialogReportClickAction extends org.aspectj.runtime.internal.AroundClosure {
    public LiveRoomPersonDialogReportClickAction(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        // Only the constructor's state reaches point, read by position; the objects argument is
        // ignored and null is returned.
        LiveRoomPersonDialog.ReportClickListener.point((LiveRoomPersonDialog.ReportClickListener) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
