/*
 * Shows a full-width, non-cancelable dialog at the bottom of the screen with a 30-second countdown
 * while a confirmation is awaited. onCreateView wires the close and cancel buttons and starts a
 * CountDownTimer that writes the remaining whole seconds into countText every second. Both buttons
 * dismiss and then call the optional CancelCallback. When the countdown ends while the dialog is
 * visible, the dialog dismisses itself, releases the timer and reports a cancel. onDestroy cancels
 * any running timer so it stops firing once the fragment is gone.
 */
package com.sy.westudy.widgets;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.sy.sgxy.R;

public class WaitRoomConfirmDialog extends DialogFragment {

    /**
     * Tag for the warning logged when finishing the countdown throws.
     */
    public static String TAG = WaitRoomConfirmDialog.class.getSimpleName();

    public static class CloseClickListener implements View.OnClickListener {

        private final WaitRoomConfirmDialog dialog;

        public CloseClickListener(WaitRoomConfirmDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            handleClick(this, v);
        }

        /**
         * Dismisses first, then reports the cancel if a callback is set; tapping close has the
         * same effect as the cancel button.
         */
        private static void handleClick(CloseClickListener listener, View v) {
            listener.dialog.dismiss();
            if (listener.dialog.cancelCallback != null) {
                listener.dialog.cancelCallback.onCancel();
            }
        }
    }

    public static class CancelClickListener implements View.OnClickListener {

        private final WaitRoomConfirmDialog dialog;

        public CancelClickListener(WaitRoomConfirmDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            handleClick(this, v);
        }

        private static void handleClick(CancelClickListener listener, View v) {
            listener.dialog.dismiss();
            if (listener.dialog.cancelCallback != null) {
                listener.dialog.cancelCallback.onCancel();
            }
        }
    }

    /**
     * Set in onCreateView and reset to null when the countdown finishes while visible or when the
     * fragment is destroyed.
     */
    public CountDownTimer countDownTimer;
    public TextView countText;

    public CancelCallback cancelCallback;

    public void setCancelCallback(CancelCallback cancelCallback) {
        this.cancelCallback = cancelCallback;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Full width with wrapped height, anchored to the bottom edge.
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.NoDialogTitle);
        // Back presses and outside taps cannot close it, so it ends only through the buttons, the
        // countdown or removal.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_wait_confirm, container, false);
        root.findViewById(R.id.close).setOnClickListener(new CloseClickListener(this));
        countText = root.findViewById(R.id.count_text);
        // 30000 ms total with a tick every 1000 ms, i.e. about thirty updates of countText.
        countDownTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so 29950 ms left shows as 29.
                String format = String.format(getContext().getString(R.string.request_count_down), millisUntilFinished / 1000);
                countText.setText(format);
            }

            @Override
            public void onFinish() {
                try {
                    // Only a visible dialog is dismissed and its timer released; otherwise
                    // countDownTimer stays non-null and the check below skips the callback.
                    if (isVisible()) {
                        WaitRoomConfirmDialog.this.dismiss();
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    // the timer was released above, so the wait has been given up
                    if (countDownTimer == null) {
                        cancelCallback.onCancel();
                    }
                } catch (Exception e) {
                    // Any failure while finishing is logged as a warning and swallowed, so the
                    // timer callback never throws.
                    Log.w(TAG, e);
                }
            }
        }.start();
        root.findViewById(R.id.cancel).setOnClickListener(new CancelClickListener(this));
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps onTick and onFinish from running against a destroyed fragment; the
        // null check covers a timer already released in onFinish.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public interface CancelCallback {
        void onCancel();
    }
}
