package com.sy.westudy.widgets;

import android.os.Bundle;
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
import com.sy.westudy.live.OpenVideoViewModel;

/**
 * Bottom-anchored dialog with report, share, room-info and settings actions. Every action
 * dismisses the dialog before it calls the listener.
 */
public class LiveReportShareDialog extends DialogFragment {

    public interface ReportShareListener {

        void onReportClick();

        void onShareClick();

        void onChangeRoomInfo();

        void onSettingClick();
    }

    public ReportShareListener listener;
    public OpenVideoViewModel.UserStatus userStatus;

    /**
     * Static accessor used by ReportClickListener and ShareClickListener to reach the listener. It
     * may return null.
     */
    public static ReportShareListener getListener(LiveReportShareDialog dialog) {
        return dialog.listener;
    }

    public void setListener(ReportShareListener listener) {
        this.listener = listener;
    }


    /**
     * Set this before the view is created, because onCreateView reads it once to decide whether
     * the room-info entry is shown.
     */
    public void setUserStatus(OpenVideoViewModel.UserStatus userStatus) {
        this.userStatus = userStatus;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window dialogWindow = getDialog().getWindow();
        // Stretches the dialog window to full width, wraps its height and pins it to the bottom
        // edge.
        WindowManager.LayoutParams sctLayoutParams =dialogWindow.getAttributes();
        sctLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        sctLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        sctLayoutParams.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(sctLayoutParams);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.NoDialogTitle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_live_report_share, container, false);
        TextView tv = view.findViewById(R.id.change_room_info);
        // Only ROOM_OWNER sees the room-info entry. Any other status, including null, hides it.
        if (userStatus==OpenVideoViewModel.UserStatus.ROOM_OWNER){
            tv.setVisibility(View.VISIBLE);
        }else{
            tv.setVisibility(View.GONE);
        }

        // Report and share clicks go through their own listener classes, which pass the click to
        // the click aspect. Room-info and settings use plain method references.
        view.findViewById(R.id.report).setOnClickListener(new ReportClickListener(this));

        view.findViewById(R.id.share).setOnClickListener(new ShareClickListener(this));
        tv.setOnClickListener(this::onChangeRoomInfoClick);
        view.findViewById(R.id.setting).setOnClickListener(this::onSettingClick2);
        return view;
    }

    /**
     * Dismisses even when no listener is set.
     */
    private void onSettingClick2(View v) {
        dismiss();
        if (listener != null){
            listener.onSettingClick();
        }
    }

    private void onChangeRoomInfoClick(View v) {
        dismiss();
        if (listener != null){
            listener.onChangeRoomInfo();
        }
    }
}
