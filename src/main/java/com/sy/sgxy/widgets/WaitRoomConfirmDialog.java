/*
 * Shows a bottom-anchored, non-cancelable dialog with a 30-second countdown in messageView. Either
 * button, or the countdown ending while the dialog is visible, dismisses it and calls onCancel on
 * the CancelCallback. onCreateView starts the timer and binds CancelClickListener and
 * DismissClickListener, whose onClick passes a closure on while onClickAdvice holds the body.
 * countDownTimer is shared by onFinish and onDestroy, and both cancel it and set it to null.
 */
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
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class WaitRoomConfirmDialog extends DialogFragment {
    public static String TAG = WaitRoomConfirmDialog.class.getSimpleName();

    public CancelCallback listener;
    public TextView messageView;

    /**
     * The field is non-null while the countdown may still act, and onFinish takes a null value as
     * its cue to call onCancel.
     */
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
        // Full width, content height, pinned to the bottom. getDialog() must be non-null here,
        // which holds only when the fragment is shown as a dialog.
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 2132017491);
        // Back presses do not close it, so in the code shown it closes through onFinish or one of
        // the buttons.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(2131558630, container, false);
        view.findViewById(2131362129).setOnClickListener(new CancelClickListener(this));

        messageView = view.findViewById(2131362181);
        // The timer runs 30000 ms in steps of 1000 ms and starts when the view is inflated, not
        // when the dialog appears.
        countDownTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates the seconds: 12400 ms left shows 12. The format
                // resource receives one long argument.
                messageView.setText(String.format(getContext().getString(2131952079), millisUntilFinished/1000));
            }

            @Override
            public void onFinish() {
                try {
                    // When the fragment is not visible, nothing is dismissed, the timer stays
                    // non-null and onCancel is skipped.
                    if (isVisible()){
                        dismiss();
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    // The value is null here only when the branch above ran, so onCancel fires at
                    // most once per countdown. A null listener throws, and the catch logs it.
                    if (countDownTimer == null) {
                        listener.onCancel();
                    }
                } catch (Exception e) {
                    // An Exception from dismiss or the callback is logged and not rethrown.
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
        // Cancelling here stops further ticks and onFinish from running on a destroyed fragment.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public interface CancelCallback {
        void onCancel();
    }

    public static class CancelClickListener implements View.OnClickListener {
        public final WaitRoomConfirmDialog dialog;

        public CancelClickListener(WaitRoomConfirmDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            // The click body runs through the click aspect's around advice
            try {
                // A fresh join point is made on each click from the static joinPoint, this
                // listener and the view.
                g3.a_2.j().l(new CancelClickClosure(new Object[]{this, v, Factory.makeJP(joinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                // sneakyThrow infers its type as RuntimeException, so the checked throwables
                // caught here leave onClick unwrapped.
                throw sneakyThrow(throwable);
            }
        }

        static {
            initJoinPoint();
        }

        public static void initJoinPoint() {
            Factory factory = new Factory("WaitRoomConfirmDialog.java", CancelClickListener.class);
            joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.sgxy.widgets.WaitRoomConfirmDialog$1", "android.view.View", "v", "", "void"), 55);
        }

        // Click body, invoked by the around closure
        public static final void onClickAdvice(CancelClickListener witness, View v, JoinPoint joinPoint){
            // It dismisses before notifying, the reverse of the terms dialogs' order, and skips
            // onCancel when no listener is set. The timer is left running here until onDestroy
            // cancels it.
            witness.dialog.dismiss();
            if (WaitRoomConfirmDialog.getListener(witness.dialog) != null){
                WaitRoomConfirmDialog.getListener(witness.dialog).onCancel();
            }
        }

        // Rethrows a checked throwable without declaring it
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        /**
         * The static block above assigns this field, which has no initializer so that the value
         * survives class initialization.
         */
        public static org.aspectj.lang.JoinPoint.StaticPart joinPoint;
    }

    public static class DismissClickListener implements View.OnClickListener {
        public final WaitRoomConfirmDialog dialog;

        public DismissClickListener(WaitRoomConfirmDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            // The click body runs through the click aspect's around advice
            try {
                g3.a_2.j().l(new DismissClickClosure(new Object[]{this, v, Factory.makeJP(joinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        static {
            initJoinPoint();
        }

        public static void initJoinPoint() {
            Factory factory = new Factory("WaitRoomConfirmDialog.java", DismissClickListener.class);
            joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.sgxy.widgets.WaitRoomConfirmDialog$3", "android.view.View", "v", "", "void"), 95);
        }

        // Click body, invoked by the around closure
        public static final void onClickAdvice(DismissClickListener witness, View v, JoinPoint joinPoint){
            // The body matches CancelClickListener: both buttons end in dismiss followed by
            // onCancel.
            witness.dialog.dismiss();
            if (WaitRoomConfirmDialog.getListener(witness.dialog) != null){
                WaitRoomConfirmDialog.getListener(witness.dialog).onCancel();
            }
        }

        // Rethrows a checked throwable without declaring it
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // This relies on the throws clause naming only T, which lets the rethrow skip
            // checked-exception rules.
            throw (T) thrown;
        }

        /**
         * This is declared after the static block and must stay without an initializer, or it
         * would be reset to null after initJoinPoint.
         */
        public static org.aspectj.lang.JoinPoint.StaticPart joinPoint;
    }
}
