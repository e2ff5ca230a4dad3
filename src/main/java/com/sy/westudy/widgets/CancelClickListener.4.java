package com.sy.westudy.widgets;

import android.view.View;

public class CancelClickListener implements View.OnClickListener {

    private final RequestMicDialog dialog;

    public CancelClickListener(RequestMicDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Cancelling the timer stops onFinish, so the timeout will not call cancelCallback a
        // second time.
        if (dialog.isShowing()) {
            dialog.dismiss();
            dialog.countDownTimer.cancel();
            dialog.countDownTimer = null;
        }
        dialog.cancelCallback.onCancelClick();
    }
}
