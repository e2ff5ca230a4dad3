/*
 * Shows a bottom sheet that spans the screen width and 30% of its height, with a share action and
 * a close control. onCreate reads the stored user id into userId and falls back to -1 when no
 * value is stored. If the host sets shareType to 3 before the view is built, the share button and
 * a second layout section are hidden. Pressing share calls the ShareActionListener if one is set,
 * and close dismisses the sheet.
 */
package com.sy.sgxy.widgets;

import android.app.Dialog;
import android.content.SharedPreferences;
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
import com.sy.sgxy.utils.SharedPreUtil;

public class DiaryShareBottomFuncDialog extends DialogFragment {
    public boolean selected = false;
    public int mode = 1;
    public int shareType;
    public long userId;

    public ShareActionListener listener;

    public DiaryShareBottomFuncDialog() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        // The cast truncates: for a display 2000 px tall, 2000 × 0.3 gives 600 px.
        attr.height = (int) ((getActivity().getWindowManager().getDefaultDisplay().getHeight()) * 0.3d);
        attr.gravity = Gravity.BOTTOM;
        window.setAttributes(attr);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 2132017491);
        SharedPreferences preferences = SharedPreUtil.getInstance().getPreferences();
        // -1 is returned when the preferences hold no value under this key.
        userId = preferences.getLong("pOCXx_uid", -1);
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
        View contentView = inflater.inflate(2131558592, container, false);

        View shareButton = contentView.findViewById(R.id.shareButton);
        // shareType is an int field, so it is 0 unless the host assigns it before the view is
        // created.
        if (shareType == 3) {
            shareButton.setVisibility(View.GONE);
            View modeLayout = contentView.findViewById(2131362229);
            modeLayout.setVisibility(View.GONE);
        }
        contentView.findViewById(R.id.closeDialog).setOnClickListener(new DismissClickListener(this));
        shareButton.setOnClickListener(new ShareButtonClickListener(this));
        return contentView;
    }

    /**
     * The click handlers are static nested classes that hold an explicit reference to the dialog
     * instead of capturing it implicitly.
     */
    private static class DismissClickListener implements View.OnClickListener {
        private final DiaryShareBottomFuncDialog dialog;

        public DismissClickListener(DiaryShareBottomFuncDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    }

    private static class ShareButtonClickListener implements View.OnClickListener {
        private final DiaryShareBottomFuncDialog dialog;

        public ShareButtonClickListener(DiaryShareBottomFuncDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            // With no listener set, pressing share does nothing and the sheet stays open.
            if (dialog.listener != null) {
                dialog.listener.onShare();
            }
        }
    }

    public interface ShareActionListener {
        void onShare();
    }
}
