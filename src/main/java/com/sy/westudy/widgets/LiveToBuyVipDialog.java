/*
 * Shows a non-cancelable prompt with a description and two buttons, cancel and buy, whose default
 * labels come from the layout. Callers set the texts and the listener before the view is built,
 * because onCreateView reads them once. Cancel notifies the listener and then closes the dialog.
 * Buy only notifies, so the dialog stays open.
 */
package com.sy.westudy.widgets;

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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sy.sgxy.R;

import java.lang.reflect.Field;

public class LiveToBuyVipDialog extends DialogFragment {

    /**
     * Applied without an emptiness check, unlike the other texts, so a null or empty value shows
     * an empty description.
     */
    private String desText;
    private String cancelText;
    private String buyText;
    private VipDialogListener listener;
    private String titleText;

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setDesText(String desText) {
        this.desText = desText;
    }

    public void setBuyText(String buyText) {
        this.buyText = buyText;
    }

    public void setListener(VipDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Sets DialogFragment's private dismissed and shown-by-me flags by reflection, matching what
     * show() would set, then commits while allowing state loss. This works after the host has
     * saved its state. If a reflective step fails, the stack trace is printed and the dialog is
     * still added.
     */
    public void showAllowingStateLoss(FragmentManager fragmentManager, String tag) {
        try {
            Field field = DialogFragment.class
                    .getDeclaredField("mDismissed");
            field.setAccessible(true);
            field.set(this, false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        try {
            Field field = DialogFragment.class
                    .getDeclaredField("mShownByMe");
            field.setAccessible(true);
            field.set(this, true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onActivityCreated(Bundle state) {
        super.onActivityCreated(state);
        // The dialog window exists by this callback. Its width is set to 80% of the display width,
        // for example 720 px becomes 576 px, and the height wraps the content.
        final Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (getActivity().getWindowManager()
                .getDefaultDisplay().getWidth() * .8);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.NoDialogTitle);
        // Back presses and outside touches are ignored, so only the cancel button or the caller
        // closes it.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_jump_buy_vip, container, false);
        TextView title = (TextView) root.findViewById(R.id.title);
        // Null or empty texts leave the layout's default label in place. Only non-empty strings
        // replace it.
        if(!TextUtils.isEmpty(titleText))
            title.setText(titleText);
        TextView des = root.findViewById(R.id.des);
        des.setText(desText);
        TextView cancel = root.findViewById(R.id.cancel);
        if(!TextUtils.isEmpty(cancelText))
            cancel.setText(cancelText);
        cancel.setOnClickListener(new CancelClickListener(this));
        TextView buy = root.findViewById(R.id.buy_vip);
        if(!TextUtils.isEmpty(buyText))
            buy.setText(buyText);
        buy.setOnClickListener(new BuyVipClickListener(this));
        return root;
    }

    /**
     * This is a static nested class holding the dialog explicitly. It reads the listener at click
     * time, so a listener set after the view was built still gets the event.
     */
    private static class CancelClickListener implements View.OnClickListener {
        private final LiveToBuyVipDialog dialog;

        private CancelClickListener(LiveToBuyVipDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            // The listener is told first, so its onCancel runs while the dialog is still attached.
            if(dialog.listener != null)
                dialog.listener.onCancel();
            dialog.dismiss();
        }
    }

    private static class BuyVipClickListener implements View.OnClickListener {
        private final LiveToBuyVipDialog dialog;

        private BuyVipClickListener(LiveToBuyVipDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            // There is no dismiss here, so the caller decides whether to close the dialog after
            // onBuy.
            if(dialog.listener != null)
                dialog.listener.onBuy();
        }
    }

    public interface VipDialogListener {
        void onCancel();
        void onBuy();
    }
}
