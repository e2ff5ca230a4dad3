/*
 * Shows a dialog pinned to the bottom of the screen with close, cancel and apply buttons, plus a
 * verification section of name, phone and code fields that starts hidden. Each button gets its own
 * listener class. Its onClick builds an AspectJ join point from a static part prepared in that
 * class's static initializer, then passes it with the listener and view to
 * AspectManager.aroundOnClick inside a closure. The static helpers dismissOnClose, dismissOnCancel
 * and handleApply take those same three values: the first two dismiss the dialog, and handleApply
 * also notifies the OnApplyListener set through setApplyListener. A countdown timer field is
 * cancelled when the view is destroyed.
 */
package com.sy.westudy.widgets;

import android.os.Bundle;
import android.os.CountDownTimer;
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

import aspect.AspectManager;

import com.sy.sgxy.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.runtime.reflect.Factory;

public class ApplyMicDialog extends DialogFragment {

    /**
     * The only receiver of the apply action; while it is null, handleApply leaves the dialog open.
     */
    public OnApplyListener mOnApplyListener;
    /**
     * Set to true in onCreate, where mName and mCode are also reset to empty strings.
     */
    public boolean mVerifyEnabled;
    public RightFuncEditText mVerifyNameEdit;
    public RightFuncEditText mVerifyCodeEdit;
    public RightFuncEditText mVerifyPhoneEdit;
    /**
     * Cancelled and cleared in onDestroyView, so a running countdown stops once the views are
     * gone.
     */
    public CountDownTimer mCountDownTimer;
    /**
     * The right-side text view of the phone field, taken in onCreateView.
     */
    public TextView mRightTextView;
    public View mLayoutVerify;
    public String mName;
    public String mCode;

    public interface OnApplyListener {
        void onApply();
    }

    public void setApplyListener(OnApplyListener applyListener) {
        mOnApplyListener = applyListener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog window exists by this point, so it is sized here to full width and the height
        // of its content, then anchored to the bottom.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE removes the dialog's title area, and NoDialogTitle supplies the theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.NoDialogTitle);
        mName = "";
        mCode = "";
        mVerifyEnabled = true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layoutView = inflater.inflate(R.layout.dialog_apply_mic, container, false);

        View close = layoutView.findViewById(R.id.close);
        // Each button gets a listener holding this dialog, so the static helpers can reach it
        // through the listener.
        close.setOnClickListener(new CloseClickListener(this));

        View cancel = layoutView.findViewById(R.id.cancel);
        cancel.setOnClickListener(new CancelClickListener(this));

        View apply = layoutView.findViewById(R.id.apply);
        apply.setOnClickListener(new ApplyClickListener(this));

        mLayoutVerify = layoutView.findViewById(R.id.layout_verify_for_shangmai);
        // These casts need the three ids in dialog_apply_mic to be RightFuncEditText views; any
        // other view type throws ClassCastException.
        mVerifyNameEdit = (RightFuncEditText) layoutView.findViewById(R.id.verify_name_edit);
        mVerifyPhoneEdit = (RightFuncEditText) layoutView.findViewById(R.id.verify_phone_edit);
        mVerifyCodeEdit = (RightFuncEditText) layoutView.findViewById(R.id.verify_code_edit);
        // The verification block starts hidden.
        mLayoutVerify.setVisibility(View.GONE);

        // Requires verify_phone_edit to exist in the layout, since mVerifyPhoneEdit is
        // dereferenced right away.
        mRightTextView = mVerifyPhoneEdit.getRightText();
        return layoutView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    // Rethrows a checked throwable from the woven advice without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast throws the original throwable unchanged; the declared return type
        // only lets callers write throw rethrow(t).
        throw (T) thrown;
    }

    /**
     * Holds the dialog so the close action can dismiss it.
     */
    public static class CloseClickListener implements View.OnClickListener {
        public final ApplyMicDialog dialog;

        public CloseClickListener(ApplyMicDialog dialog) {
            this.dialog = dialog;
        }

        // The click body runs through the AspectJ around advice of AspectManager
        @Override
        public void onClick(View view) {
            try {
                AspectManager aspect = AspectManager.aspectOf();
                // The join point records this listener as both this and target, with the view as
                // its only argument; closeStaticPart is already set because the static initializer
                // runs before any instance exists.
                JoinPoint joinPoint = Factory.makeJP(closeStaticPart, this, this, view);
                // The order listener, view, join point matches the parameters of dismissOnClose.
                Object[] args = new Object[]{this, view, joinPoint};
                aspect.aroundOnClick(new ApplyMicDialogCloseClickListenerClosure(args).linkClosureAndJoinPoint(69648));
            } catch (Throwable t) {
                // Whatever aroundOnClick throws, checked or not, reaches the click dispatcher
                // unchanged.
                throw rethrow(t);
            }
        }

        /**
         * Dismisses the dialog; the view and join point are not read.
         */
        public static final void dismissOnClose(CloseClickListener listener, View view, JoinPoint joinPoint) {
            listener.dialog.dismiss();
        }

        public static JoinPoint.StaticPart closeStaticPart;
        static {
            // Runs once at class initialization, before any onClick can build a join point from
            // closeStaticPart.
            initJoinPoints();
        }

        public static void initJoinPoints() {
            Factory factory = new Factory("ApplyMicDialog.java", CloseClickListener.class);
            // Describes onClick with one View parameter named v and a void return, so the join
            // point reports that signature.
            Signature signature = factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.ApplyMicDialog$1", "android.view.View", "v", "", "void");
            // Marks the static part as a method-execution join point for the signature above.
            closeStaticPart = factory.makeSJP("method-execution", signature, 84);
        }
    }

    /**
     * Same routing as CloseClickListener, but with cancelStaticPart and its own closure class.
     */
    public static class CancelClickListener implements View.OnClickListener {
        public static JoinPoint.StaticPart cancelStaticPart;

        public final ApplyMicDialog dialog;

        public CancelClickListener(ApplyMicDialog dialog) {
            this.dialog = dialog;
        }

        // The click body runs through the AspectJ around advice of AspectManager
        @Override
        public void onClick(View view) {
            try {
                AspectManager aspect = AspectManager.aspectOf();
                JoinPoint joinPoint = Factory.makeJP(cancelStaticPart, this, this, view);
                Object[] args = new Object[]{this, view, joinPoint};
                // The closure receives the same listener, view and join point array as in the
                // close listener.
                aspect.aroundOnClick(new ApplyMicDialogCancelClickListenerClosure(args).linkClosureAndJoinPoint(69648));
            } catch (Throwable t) {
                throw rethrow(t);
            }
        }

        /**
         * Same effect as the close button: it only dismisses the dialog.
         */
        public static final void dismissOnCancel(CancelClickListener listener, View view, JoinPoint joinPoint) {
            listener.dialog.dismiss();
        }

        static {
            // Runs before any instance exists, so cancelStaticPart is ready for the first click.
            initJoinPoints();
        }
        public static void initJoinPoints() {
            Factory factory = new Factory("ApplyMicDialog.java", CancelClickListener.class);
            // Same onClick(View v) signature as the close listener.
            Signature signature = factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.ApplyMicDialog$2", "android.view.View", "v", "", "void");
            cancelStaticPart = factory.makeSJP("method-execution", signature, 90);
        }
    }

    /**
     * Routes the apply click through the same advice and holds the dialog, whose mOnApplyListener
     * decides whether anything happens.
     */
    public static class ApplyClickListener implements View.OnClickListener {
        public static JoinPoint.StaticPart applyStaticPart;

        public final ApplyMicDialog dialog;
        public ApplyClickListener(ApplyMicDialog dialog) {
            this.dialog = dialog;
        }

        // The click body runs through the AspectJ around advice of AspectManager
        @Override
        public void onClick(View view) {
            try {
                AspectManager aspect = AspectManager.aspectOf();
                JoinPoint joinPoint = Factory.makeJP(applyStaticPart, this, this, view);
                Object[] args = new Object[]{this, view, joinPoint};
                // The closure receives the listener, view and join point array that handleApply
                // takes.
                aspect.aroundOnClick(new ApplyClickClosure(args).linkClosureAndJoinPoint(69648));
            } catch (Throwable t) {
                throw rethrow(t);
            }
        }

        public static final void handleApply(ApplyClickListener listener, View view, JoinPoint joinPoint) {
            listener.dialog.getContext();
            // Without a listener the click does nothing, and the dialog stays open.
            if (listener.dialog.mOnApplyListener != null) {
                listener.dialog.dismiss();
                // onApply is called only after dismiss has been requested, so the listener runs
                // with the dismissal already under way.
                listener.dialog.mOnApplyListener.onApply();
            }
        }

        static {
            // Runs before any instance exists, so applyStaticPart is ready for the first click.
            initJoinPoints();
        }
        public static void initJoinPoints() {
            Factory factory = new Factory("ApplyMicDialog.java", ApplyClickListener.class);
            // Same onClick(View v) signature as the other two listeners.
            Signature signature = factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.ApplyMicDialog$3", "android.view.View", "v", "", "void");
            applyStaticPart = factory.makeSJP("method-execution", signature, 97);
        }
    }

}
