/*
 * Bottom-sheet dialog fragment for leaving a live room, configured by a user role and an on-mic
 * flag passed through newInstance. onCreateView sets button text, visibility and actions from
 * those two values. The close control goes through CloseClickListener and the exit button reports
 * onExit. The cancel button either just dismisses or reports onXiamai. Each button dismisses the
 * dialog before notifying the listener.
 */
package com.sy.sgxy.widgets;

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

public class LiveRoomExitDialog extends DialogFragment {

    public interface ExitListener {
        void onExit();
        void onXiamai();
    }

    public ExitListener listener;

    public void setListener(ExitListener listener) {
        this.listener = listener;
    }

    public int userRole;

    //是否在上麦
    public boolean isVideoInitialized = false;

    /**
     * Stores both values as fragment arguments so onCreate can read them back. onCreate requires
     * these arguments, so build the dialog through this method rather than the bare constructor.
     */
    public static LiveRoomExitDialog newInstance(int userRole,boolean isVideoInitialized) {
        LiveRoomExitDialog dialog = new LiveRoomExitDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("userRole", userRole);
        bundle.putBoolean("isVideoInitialized", isVideoInitialized);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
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
        setStyle(STYLE_NO_TITLE, R.style.dialog);
        // Reading from the arguments, rather than from constructor fields, keeps the values when
        // the fragment is recreated.
        userRole = getArguments().getInt("userRole");
        isVideoInitialized = getArguments().getBoolean("isVideoInitialized");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_live_room_exit, container, false);


        view.findViewById(R.id.dialog_live_close_cv).setOnClickListener(new CloseClickListener(this));

        TextView dialog_live_exit_tv = (TextView) view.findViewById(R.id.dialog_live_exit_tv);
        TextView title = (TextView) view.findViewById(androidx.media.R.id.title);
        dialog_live_exit_tv.setOnClickListener(this::onExitClick);

        TextView dialog_live_cancel_tv = (TextView) view.findViewById(R.id.dialog_live_cancel_tv);
        TextView dialog_live_leavemic_tv = (TextView) view.findViewById(R.id.dialog_live_leavemic_tv);
        TextView delete_live_room_tv = (TextView) view.findViewById(R.id.delete_live_room_tv);
        // Role 0 relabels the cancel button and reveals the leave-mic and delete-room buttons;
        // other roles keep the layout's defaults.
        if (userRole == 0) {
            dialog_live_cancel_tv.setText("关闭房间");
            dialog_live_leavemic_tv.setVisibility(View.VISIBLE);
            delete_live_room_tv.setVisibility(View.VISIBLE);
        }

        // This runs after the role check, so for role 0 without video the cancel text set above is
        // replaced. The cancel button's action depends only on this flag.
        if(!isVideoInitialized){
            title.setText("退出课桌");
            dialog_live_cancel_tv.setText("取消");
            dialog_live_exit_tv.setText("确定退出");
            dialog_live_cancel_tv.setOnClickListener(this::onCancelClick);
        }else{
            // On mic, the cancel button reports onXiamai instead of only dismissing.
            dialog_live_cancel_tv.setOnClickListener(this::onLeaveMicClick);
        }
        return view;
    }

    private void onExitClick(View v) {
        dismiss();
        if (listener != null) {
            listener.onExit();
        }
    }

    /**
     * Only dismisses; the listener is not told.
     */
    private void onCancelClick(View v) {
        dismiss();


    }

    private void onLeaveMicClick(View v) {
        dismiss();
        if (listener != null) {
            listener.onXiamai();
        }
    }
}
