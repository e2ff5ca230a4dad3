/*
 * A cancellable dialog counts down 30 seconds while a microphone request is pending. When the
 * countdown ends or the user taps cancel, the caller's CancelListener is notified. onCreate starts
 * the timer and wires the cancel button. The timer field is shared with CancelClickListener, and
 * whichever path dismisses the dialog cancels the timer and sets the field to null.
 */
package com.sy.sgxy.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sy.sgxy.R;
import android.view.View;

public class RequestMicDialog extends Dialog {

    public CancelListener cancelListener;

    public CountDownTimer countDownTimer;

    public RequestMicDialog(@NonNull Context context) {
        super(context);
    }

    public RequestMicDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_request_mic);
        setCanceledOnTouchOutside(false);
        TextView countdownView = (TextView) findViewById(R.id.dialog_request_mic_countdown);
        // Runs for 30 000 ms and ticks every 1000 ms. Each tick shows the whole seconds left; for
        // example, 29 500 ms remaining displays 29.
        countDownTimer = new CountDownTimer(30 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                countdownView.setText(String.format(getContext().getString(R.string.live_request_mic_dialog_countdown), Long.valueOf(millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                // Only this branch sets the field to null. If the dialog was already dismissed,
                // the timer stays non-null and the listener call below is skipped.
                if (RequestMicDialog.this.isShowing()) {
                    RequestMicDialog.this.dismiss();
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                if (countDownTimer == null) {
                    // setCancelListener must be called before the countdown ends or cancel is
                    // tapped, because the listener is invoked without a null check.
                    cancelListener.onCancelClick();
                }
            }
        };
        countDownTimer.start();
        TextView cancel = (TextView) findViewById(R.id.dialog_request_mic_cancel);
        cancel.setOnClickListener(new CancelClickListener(this));
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public interface CancelListener {
        void onCancelClick();
    }

    public static class CancelClickListener implements View.OnClickListener {

        private final RequestMicDialog reportDialog;

        public CancelClickListener(RequestMicDialog reportDialog) {
            this.reportDialog = reportDialog;
        }

        @Override
        public void onClick(View v) {
            // Unlike onFinish, this path notifies the listener whether or not the dialog was still
            // showing.
            if (reportDialog.isShowing()) {
                reportDialog.dismiss();
                reportDialog.countDownTimer.cancel();
                reportDialog.countDownTimer = null;
            }
            reportDialog.cancelListener.onCancelClick();
        }
    }
}
