package com.sy.sgxy.widgets;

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

/**
 * A full-width dialog at the bottom of the screen that cannot be cancelled. It counts down 30
 * seconds and then closes itself.
 */
public class WaitRoomConfirmDialog extends DialogFragment {
    public static String TAG = WaitRoomConfirmDialog.class.getSimpleName();

    public CancelCallback listener;
    public TextView messageView;

    public CountDownTimer countDownTimer;

    public static CancelCallback getListener(WaitRoomConfirmDialog dialog) {
        return dialog.listener;
    }

    public void setListener(CancelCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 2132017491);
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(2131558630, container, false);
        // The button at this id and the one at 2131362056 both dismiss and then call onCancel.
        view.findViewById(2131362129).setOnClickListener(new CancelClickListener(this));

        messageView = view.findViewById(2131362181);
        // The timer runs 30000 ms in 1000 ms steps. The text shows whole seconds by integer
        // division, so 29999 ms shows as 29.
        countDownTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                messageView.setText(String.format(getContext().getString(2131952079), millisUntilFinished/1000));
            }

            @Override
            public void onFinish() {
                try {
                    // Only when visible does it dismiss, cancel the timer and null it. The null
                    // check below then limits onCancel to that case.
                    if (isVisible()){
                        dismiss();
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    if (countDownTimer == null) {
                        listener.onCancel();
                    }
                } catch (Exception e) {
                    // Any exception here, including one from calling listener, is logged and not
                    // passed on.
                    Log.w(TAG, e);
                }
            }
        }.start();

        view.findViewById(2131362056).setOnClickListener(new DismissClickListener(this));

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops ticks and onFinish from reaching the destroyed fragment.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public interface CancelCallback {
        void onCancel();
    }
}
