/*
 * Shows a single-button notice dialog whose text, button label and optional callback are set
 * before it is shown. onCreate copies noticeText and okText into the layout once and attaches an
 * OkClickListener to the button. That listener dismisses the dialog and then calls the callback,
 * which it reads through getConfirmCallback.
 */
package com.sy.westudy.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sy.sgxy.R;

/**
 * 自定义提示弹窗，上方为提示的文字信息，最下方为确定按钮
 */
public class CommonNoticeDialog extends Dialog {

    public String noticeText;
    public String okText;
    public NoticeConfirmCallback confirmCallback;

    public CommonNoticeDialog(@NonNull Context context) {
        this(context, R.style.NoDialogTitle);
    }


    public CommonNoticeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setConfirmCallback(NoticeConfirmCallback confirmCallback) {
        this.confirmCallback = confirmCallback;
    }


    public void setOkText(String okText) {
        this.okText = okText;
    }


    public void setNoticeText(String noticeText) {
        this.noticeText = noticeText;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_notice);
        // Taps outside the dialog do not dismiss it, so the OK button is the intended way to close
        // it.
        setCanceledOnTouchOutside(false);
        TextView tvTitle = findViewById(R.id.notice);
        // A null or empty noticeText is set as it is; the view is not hidden as in the confirm
        // dialog.
        tvTitle.setText(noticeText);

        TextView okButton = findViewById(R.id.ok);
        // There is no fallback label, so okText should be set before showing; a null here leaves
        // the button with empty text.
        okButton.setText(okText);

        okButton.setOnClickListener(new OkClickListener(this));
    }

    /**
     * Read at click time, so a callback set after onCreate still fires. It may return null.
     */
    public static NoticeConfirmCallback getConfirmCallback(CommonNoticeDialog dialog) {
        return dialog.confirmCallback;
    }

    public interface NoticeConfirmCallback {
        void onConfirm();
    }
}
