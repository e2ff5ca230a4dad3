/*
 * Shows a dialog fragment along the bottom edge of the screen, spanning its full width, with
 * share, copy-link, save-image and cancel buttons. The first three buttons forward to the public
 * listener field, and cancel only dismisses. Each handler is a ViewClickListener subclass that
 * implements onViewClick. There is no setter, so callers assign listener directly.
 */
package com.sy.sgxy.widgets;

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

import com.sy.sgxy.R;

import click.ViewClickListener;

public class LearnBottomShareDialog extends DialogFragment {

    /**
     * Must be non-null before any of the three share buttons is tapped, because the handlers call
     * it without a check. It is read at click time, so it can be assigned after the view is
     * inflated.
     */
    public LearnBottomShareDialogListener listener;

    /**
     * Returns the field as stored, which may be null.
     */
    public static LearnBottomShareDialogListener getListener(LearnBottomShareDialog dialog) {
        return dialog.listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        // Full screen width in pixels, with BOTTOM gravity pinning the window to the lower edge.
        // The height follows the content.
        params.width = screenWidth;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppThemeDialog);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Returns the default dialog, which uses the theme chosen in onCreate.
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_learn_bottom_share_dialog, container, false);
        // Only the cancel handler calls dismiss; the share, copy-link and save-image handlers
        // leave the dialog open.
        view.findViewById(R.id.share_to_wechat_friend).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                listener.onShareClick();
            }
        });
        view.findViewById(R.id.copy_share_link).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                listener.onCopyLinkClick();
            }
        });
        view.findViewById(R.id.save_img_to_local).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                listener.onSaveImageClick();
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                dismiss();
            }
        });

        return view;
    }

    public interface LearnBottomShareDialogListener {
        public void onShareClick();

        public void onCopyLinkClick();

        public void onSaveImageClick();
    }

}
