/*
 * Builds a two-button confirmation dialog from fields set before it is first shown: title, an
 * optional message, button labels, message gravity and two optional callbacks. onCreate copies the
 * display fields into the inflated views once, so later setter calls do not change what is shown.
 * The callbacks are read through the static getters only at click time. Button clicks are handed
 * to AspectManager.aroundClick as closures. handleConfirmClick and
 * CancelClickListener.handleCancelClick each dismiss the dialog and then call the matching
 * callback if it is set.
 */
package com.sy.westudy.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sy.sgxy.R;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import aspect.AspectManager;

/**
 * 自定义弹窗，弹窗上方为title，然后是提示的文字信息，最下方为按钮
 * 按钮为取消按钮与确定按钮
 */
public class CommonConfirmDialog extends Dialog {

    /**
     * When false, onCreate recolours the buttons, cancel black and confirm grey, instead of
     * keeping the layout's colours.
     */
    public boolean highlightButtons = true;
    public String title;
    public CharSequence message;
    public String confirmText;
    /**
     * This class has no setter for it, so it stays null unless assigned directly, and the layout's
     * default cancel label is kept.
     */
    public String cancelText;
    /**
     * Applies only to the message view, and only when a message is present.
     */
    public int gravity = Gravity.CENTER;
    public ConfirmCallback confirmCallback;
    public CancelCallback cancelCallback;

    public CommonConfirmDialog(@NonNull Context context) {
        this(context, R.style.NoDialogTitle);
    }

    public CommonConfirmDialog(@NonNull Context context, boolean highlight) {
        this(context, R.style.NoDialogTitle);
        // Assigned after the chained constructor runs, so it overrides the true default.
        this.highlightButtons = highlight;
    }

    public CommonConfirmDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setCancelCallback(CancelCallback cancelCallback) {
        this.cancelCallback = cancelCallback;
    }

    public void setConfirmCallback(ConfirmCallback confirmCallback) {
        this.confirmCallback = confirmCallback;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setMessage(CharSequence message) {
        this.message = message;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setDialogTitle(String title) {
        this.title = title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before the findViewById lookups below, or they return null.
        setContentView(R.layout.dialog_confirm);
        // Taps outside the dialog do not close it; the buttons are the intended way out.
        setCanceledOnTouchOutside(false);
        TextView tvTitle = findViewById(R.id.title);
        tvTitle.setText(title);
        TextView tvMessage = findViewById(R.id.des);
        // A null or empty message hides the message view entirely instead of leaving a blank gap.
        if (TextUtils.isEmpty(message)) {
            tvMessage.setVisibility(View.GONE);
        } else {
            tvMessage.setText(message);
            tvMessage.setGravity(gravity);
        }

        TextView confirmButton = findViewById(R.id.confirm);
        // A null or empty label keeps the layout's default text; the cancel button below follows
        // the same rule.
        if (!TextUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        }

        // The listener keeps a reference to this dialog, so a confirm callback set after onCreate
        // is still used on click.
        confirmButton.setOnClickListener(new ConfirmClickListener(this));

        TextView cancelButton = findViewById(R.id.cancel);
        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        }

        cancelButton.setOnClickListener(new CancelClickListener(this));
        if (!highlightButtons) {
            cancelButton.setTextColor(Color.BLACK);
            confirmButton.setTextColor(Color.parseColor("#9E9E9E"));
        }
    }

    /**
     * Static accessor the click listeners use to read the callback. It may return null.
     */
    public static ConfirmCallback getConfirmCallback(CommonConfirmDialog dialog) {
        return dialog.confirmCallback;
    }

    public interface ConfirmCallback {
        void onConfirmClick();
    }

    public static CancelCallback getCancelCallback(CommonConfirmDialog dialog) {
        return dialog.cancelCallback;
    }

    public interface CancelCallback {
        void onCancelClick();
    }

    /**
     * The confirm-button counterpart of CancelClickListener. It has the same join-point setup and
     * the same hand-off to AspectManager, and handleConfirmClick does the work.
     */
    public static class ConfirmClickListener implements View.OnClickListener {

        /**
         * Set by the static block when the class is loaded, before any instance can be clicked.
         */
        public static JoinPoint.StaticPart joinPointStaticPart = null;

        public final CommonConfirmDialog dialog;

        static {
            initJoinPoints();
        }

        public ConfirmClickListener(CommonConfirmDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            try {
                // The listener is both the this and the target object, and the clicked view is the
                // only argument.
                JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
                AspectManager.getInstance().aroundClick(new ConfirmClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        public static final void handleConfirmClick(ConfirmClickListener confirmClickListener, View view, JoinPoint joinPoint) {
            // Dismisses first, then calls confirmCallback if one is set. With no callback, confirm
            // only closes the dialog.
            confirmClickListener.dialog.dismiss();
            if (CommonConfirmDialog.getConfirmCallback(confirmClickListener.dialog) != null) {
                CommonConfirmDialog.getConfirmCallback(confirmClickListener.dialog).onConfirmClick();
            }
        }

        public static void initJoinPoints() {
            Factory factory = new Factory("CommonConfirmDialog.java", ConfirmClickListener.class);
            // Describes onClick(View v) returning void as the join point's method signature.
            joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1","onClick","com.sy.westudy.widgets.CommonConfirmDialog$1","android.view.View","v","","void"),101);
        }

        // 将受检异常原样抛出
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
