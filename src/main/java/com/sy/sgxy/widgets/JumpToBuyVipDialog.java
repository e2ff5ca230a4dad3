/*
 * Shows a centered dialog fragment with a title, a message, a cancel button and a buy-now button.
 * Callers set the title, message, cancel text and listener through the setters before the view is
 * created, because onCreateView copies them into the layout once. Each button gets its own
 * listener object that holds this dialog and reaches the callback through the static getListener.
 * onCreate picks the no-title theme, onCreateView fills the layout, and onActivityCreated sizes
 * the window.
 */
package com.sy.sgxy.widgets;

import android.os.Bundle;
import android.text.TextUtils;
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

public class JumpToBuyVipDialog extends DialogFragment {
    public JumpToBuyVipDialogListener listener;
    public String title;
    public String message;
    public String cancelText;

    /**
     * Static accessor for the click listener classes. It returns the field as stored, so the
     * result may be null.
     */
    public static JumpToBuyVipDialogListener getListener(JumpToBuyVipDialog dialog) {
        return dialog.listener;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setListener(JumpToBuyVipDialogListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs once the dialog and its window exist. The width is 80% of the screen width,
        // truncated by the int cast: a 1080-pixel screen gives 864, and a 1079-pixel screen gives
        // 863.2, stored as 863.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        params.width = (int) (screenWidth * 0.8);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the no-title style and theme are in place when the dialog is created
        // later.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppThemeDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The strings are read only here, so calling a setter after this point leaves the shown
        // text unchanged. A null title or message leaves that TextView empty.
        View view = inflater.inflate(R.layout.layout_learn_to_bug_vip_dialog, container, false);

        ((TextView) view.findViewById(R.id.title)).setText(title);
        ((TextView) view.findViewById(R.id.message)).setText(message);
        TextView cancel = view.findViewById(R.id.close);
        // A null or empty cancelText keeps the text the layout gives the close button.
        if (!TextUtils.isEmpty(cancelText)) {
            cancel.setText(cancelText);
        }
        cancel.setOnClickListener(new JumpToBuyVipCancelClickListener(this));
        view.findViewById(R.id.buy_now).setOnClickListener(new JumpToBuyVipBuyClickListener(this));

        return view;
    }

    public interface JumpToBuyVipDialogListener {
        void onBuy();

        void onCancel();
    }

}
