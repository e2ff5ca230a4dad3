/*
 * Bottom-sheet dialog fragment with report, share and settings buttons. Each tap dismisses the
 * sheet and then calls the matching ShareActionListener method if a listener has been set. Report
 * and share taps go through ReportClickListener and ShareClickListener, which read the listener
 * through getListener. The settings tap is handled here.
 */
package com.sy.sgxy.widgets;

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

public class LiveReportShareDialog extends DialogFragment {

    public interface ShareActionListener {
        void onSettingClick();

        void onShareClick();

        void onReportClick();
    }

    public ShareActionListener listener;

    /**
     * Static accessor that lets the separate report and share click classes reach the listener
     * field.
     */
    public static ShareActionListener getListener(LiveReportShareDialog dialog) {
        return dialog.listener;
    }

    public void setListener(ShareActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog window exists by this point, so it can be stretched to full width, sized to
        // its content and pinned to the bottom edge.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the style is in place before the dialog is built.
        setStyle(STYLE_NO_TITLE, R.style.dialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_live_report_share, container, false);

        view.findViewById(R.id.dialog_share_report_tv).setOnClickListener(new ReportClickListener(this));
        view.findViewById(R.id.dialog_share_share_tv).setOnClickListener(new ShareClickListener(this));
        view.findViewById(R.id.dialog_share_setting_tv).setOnClickListener(this::handleSettingClick);
        return view;
    }

    private void handleSettingClick(View v) {
        dismiss();
        if (listener != null) {
            listener.onSettingClick();
        }
    }
}
