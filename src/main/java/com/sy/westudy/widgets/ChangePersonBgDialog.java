/*
 * Shows a dialog at the bottom of the screen with two actions. change_bg notifies the registered
 * BackgroundChangeListener and then closes the dialog, and tv_cancel only closes it. The caller
 * must register the listener with setListener before the change action is tapped. Window sizing
 * follows the same order as the other dialogs: the style is set in onCreate and the window is
 * sized in onActivityCreated.
 */
package com.sy.westudy.widgets;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import listener.OnViewClickListener;

import com.sy.sgxy.R;

public class ChangePersonBgDialog extends DialogFragment {

    public interface BackgroundChangeListener {
        void onChangeBackground();
    }

    public void setListener(BackgroundChangeListener listener) {
        this.listener = listener;
    }

    /**
     * This is a plain field that is not null-checked when used, so it must be set before change_bg
     * is tapped. An instance that the framework recreates starts with it null.
     */
    public BackgroundChangeListener listener;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        Window window = getDialog().getWindow();

        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.NoDialogTitle);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_change_person_bg, container, false);

        view.findViewById(R.id.change_bg).setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                // The callback runs before dismiss(), so the listener is notified while the dialog
                // is still showing.
                listener.onChangeBackground();
                dismiss();
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                // Cancel only dismisses and never calls the listener.
                dismiss();
            }
        });

        return view;
    }
}
