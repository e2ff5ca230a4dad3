/*
 * Shows a dialog that outside touches cannot close, with a 30 second countdown that updates a
 * label once a second. When the countdown ends or cancel is tapped, the dialog closes, the timer
 * is cancelled and cleared, and the registered CancelCallback runs, so a timeout is handled the
 * same way as a cancel. The callback must be set before either event, because both paths call it
 * without a null check.
 */
package com.sy.westudy.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sy.sgxy.R;
import android.view.View;

public class RequestMicDialog extends Dialog {

    public CancelCallback cancelCallback;
    public CountDownTimer countDownTimer;

    public RequestMicDialog(@NonNull Context context) {
        super(context);
    }

    public RequestMicDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setCancelCallback(CancelCallback cancelCallback) {
        this.cancelCallback = cancelCallback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_request_mic);
        setCanceledOnTouchOutside(false);
        TextView requestCountDown = findViewById(R.id.request_count_down);
        // 30,000 ms in total with a tick every 1,000 ms; a new timer is created and started each
        // time onCreate runs.
        countDownTimer = new CountDownTimer(30 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left, truncated: with 12,400 ms left it displays 12.
                requestCountDown.setText(String.format(getContext().getString(R.string.request_count_down), millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                if (isShowing()) {
                    dismiss();
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                // The callback fires only when the branch above cleared the timer, so it is
                // skipped if the dialog was already hidden when the countdown ended.
                if (countDownTimer == null) {
                    cancelCallback.onCancelClick();
                }
            }
        }.start();
        TextView cancelRequest = findViewById(R.id.cancel_request);
        cancelRequest.setOnClickListener(new CancelClickListener(this));
    }

    public interface CancelCallback {
        void onCancelClick();
    }

    public static class CancelClickListener implements View.OnClickListener {

        private final RequestMicDialog dialog;

        public CancelClickListener(RequestMicDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            if (dialog.isShowing()) {
                dialog.dismiss();
                dialog.countDownTimer.cancel();
                dialog.countDownTimer = null;
            }
            // Runs even when the dialog was no longer showing.
            dialog.cancelCallback.onCancelClick();
        }
    }
}
