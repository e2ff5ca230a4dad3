package com.sy.sgxy.widgets;

import android.view.View;

public class CancelClickListener implements View.OnClickListener {

    private final RequestMicDialog reportDialog;

    public CancelClickListener(RequestMicDialog reportDialog) {
        this.reportDialog = reportDialog;
    }

    @Override
    public void onClick(View v) {
        // Cancelling the timer stops onFinish from calling the listener a second time. The
        // isShowing guard avoids touching a timer that has already been set to null.
        if (reportDialog.isShowing()) {
            reportDialog.dismiss();
            reportDialog.countDownTimer.cancel();
            reportDialog.countDownTimer = null;
        }
        // Called whether or not the dialog was still showing.
        reportDialog.cancelListener.onCancelClick();
    }
}
