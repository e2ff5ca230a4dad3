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

/**
 * 自定义弹窗，弹窗上方为title，然后是提示的文字信息，最下方为按钮
 * 按钮为取消按钮与确定按钮
 */
public class CommonConfirmDialog extends Dialog {

    public boolean highlightButtons = true;
    /**
     * These fields are read only in onCreate, which runs on first show, so set them before
     * showing; later changes do not update the views.
     */
    public String title;
    public CharSequence message;
    public String confirmText;
    /**
     * Has no setter; assign the field directly before show.
     */
    public String cancelText;
    public int gravity = Gravity.CENTER;
    public ConfirmCallback confirmCallback;
    public CancelCallback cancelCallback;

    public CommonConfirmDialog(@NonNull Context context) {
        this(context, R.style.NoDialogTitle);
    }

    public CommonConfirmDialog(@NonNull Context context, boolean highlight) {
        this(context, R.style.NoDialogTitle);
        // Chains to the themed constructor first so this flag is set after construction.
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
        setContentView(R.layout.dialog_confirm);
        // Outside taps do nothing, but back still cancels because setCancelable is untouched, and
        // then neither callback runs.
        setCanceledOnTouchOutside(false);
        TextView tvTitle = findViewById(R.id.title);
        // A null title shows as empty text.
        tvTitle.setText(title);
        TextView tvMessage = findViewById(R.id.des);
        // Null or empty message hides the view entirely; gravity is applied only when it is shown.
        if (TextUtils.isEmpty(message)) {
            tvMessage.setVisibility(View.GONE);
        } else {
            tvMessage.setText(message);
            tvMessage.setGravity(gravity);
        }

        TextView confirmButton = findViewById(R.id.confirm);
        // Empty text keeps the label from the layout.
        if (!TextUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        }

        confirmButton.setOnClickListener(new ConfirmClickListener(this));

        TextView cancelButton = findViewById(R.id.cancel);
        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        }

        cancelButton.setOnClickListener(new CancelClickListener(this));
        // When false, cancel turns black and confirm grey; when true the layout colours stay.
        if (!highlightButtons) {
            cancelButton.setTextColor(Color.BLACK);
            confirmButton.setTextColor(Color.parseColor("#9E9E9E"));
        }
    }

    /**
     * Static accessor read by ConfirmClickListener.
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
}
