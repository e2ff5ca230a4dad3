/*
 * Bottom sheet style dialog for picking one of four report reasons and sending the report. Each
 * reason view's listener writes a reason code and the tapped view into the public fields, then
 * calls toggleOption to restyle the options and the confirm button. The confirm listener reads the
 * same fields and calls one of the three report methods, depending on reportMode. Each report
 * method enqueues a Retrofit call and shows a toast with the result. The dialog closes only when
 * the server answers with code 0.
 */
package com.sy.westudy.widgets;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.sy.sgxy.R;
import com.sy.westudy.MainApplication;
import com.sy.westudy.diary.bean.CommentResponse;
import com.sy.westudy.live.bean.LiveResponse;
import com.sy.westudy.user.bean.LoginResponse;

import okhttp3.RequestBody;
import app.remote.MomentsApi;
import app.remote.LiveRoomApi;
import app.remote.UserApi;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.util.ApiClient;

public class ReportDialog extends DialogFragment {

    /**
     * Reason code 1 to 4, written by the reason listeners just before toggleOption; deselecting an
     * option does not clear it, so it keeps the last tapped value.
     */
    public int reportReason;
    /**
     * Selects which report call the submit listener makes; any value other than 1, 2 or 3 makes
     * confirm do nothing.
     */
    public int reportMode;

    public int contentType;
    /**
     * The currently highlighted reason view, or null when none is; confirm is ignored while it is
     * null.
     */
    public TextView selectedView;
    /**
     * Used as the first argument of the comment and user report calls; the live report call takes
     * it as an explicit argument.
     */
    public long targetId;
    public long ownerId;
    /**
     * Last view a reason listener received; it is only handed on to toggleOption.
     */
    public TextView clickedView;
    public TextView confirmButton;
    /**
     * Forwarded as contId for comment reports; boxed so it may be null.
     */
    public Integer extraId;

    // Selects or deselects a reason option; the confirm button is highlighted only while an option is selected.
    public final void toggleOption(TextView targetView) {
        // Needs confirmButton assigned, which onCreateView does before any click can arrive.
        // Example: tap reason 2 with nothing selected and both it and confirm get the ok style.
        // Tap reason 3 next: reason 2 reverts and reason 3 takes over while confirm stays as it
        // is. Tap reason 3 again: it and confirm revert and the selection clears.
        if (selectedView == null) {
            targetView.setBackgroundResource(R.drawable.apply_mic_ok_bg);
            targetView.setTextColor(Color.WHITE);
            confirmButton.setBackgroundResource(R.drawable.apply_mic_ok_bg);
            confirmButton.setTextColor(Color.WHITE);
            selectedView = targetView;
        } else if (selectedView == targetView) {
            selectedView.setBackgroundResource(R.drawable.apply_mic_cancle_bg);
            selectedView.setTextColor(Color.BLACK);
            confirmButton.setBackgroundResource(R.drawable.apply_mic_cancle_bg);
            confirmButton.setTextColor(Color.BLACK);
            selectedView = null;
        } else {
            selectedView.setBackgroundResource(R.drawable.apply_mic_cancle_bg);
            selectedView.setTextColor(Color.BLACK);
            targetView.setBackgroundResource(R.drawable.apply_mic_ok_bg);
            targetView.setTextColor(Color.WHITE);
            selectedView = targetView;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs once the dialog window exists: it stretches the dialog to full width, sizes it to
        // its content and pins it to the bottom of the screen.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the title bar; setStyle has to run before the dialog is built, which is why it
        // sits in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.NoDialogTitle);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_report, container, false);

        View closeButton = rootView.findViewById(R.id.close_dialog);
        closeButton.setOnClickListener(new CloseClickListener(this));

        // Each reason view gets its own listener with a fixed code: fandong 1, seqing 2, renshen
        // 3, guanggao 4.
        TextView reason1 = rootView.findViewById(R.id.fandong);
        reason1.setOnClickListener(new ReasonOneClickListener(this));

        TextView reason2 = rootView.findViewById(R.id.seqing);
        reason2.setOnClickListener(new ReasonTwoClickListener(this));

        TextView reason3 = rootView.findViewById(R.id.renshen);
        reason3.setOnClickListener(new ReasonThreeClickListener(this));

        TextView reason4 = rootView.findViewById(R.id.guanggao);
        reason4.setOnClickListener(new ReasonFourClickListener(this));

        // Stored in a field because toggleOption restyles this button whenever the selection
        // changes.
        confirmButton = rootView.findViewById(R.id.confirm);
        confirmButton.setOnClickListener(new SubmitClickListener(this));
        return rootView;
    }

    /**
     * Enqueues the comment report asynchronously, using the targetId field. A body with code 0
     * shows the success toast and dismisses the dialog. A null body, any other code or a network
     * failure shows the failure toast and leaves the dialog open, so the user can try again.
     */
    public final void reportComment(int commentId, int type, Integer contId, Integer replyId, RequestBody body) {
        MomentsApi diaryApi = ApiClient.getInstance().create(MomentsApi.class);
        Call<CommentResponse> cmtCall = diaryApi.submitDiaryComplaint(targetId, commentId, type, contId, replyId, "", body);
        cmtCall.enqueue(new Callback<CommentResponse>() {
            @Override
            public void onFailure(Call<CommentResponse> call, Throwable t) {
                Toast.makeText(MainApplication.getInstance(), "举报失败，请稍后重试！", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {
                CommentResponse commentResponse = response.body();
                if(commentResponse != null && commentResponse.getCode() == 0) {
                    Toast.makeText(MainApplication.getInstance(), "举报成功！", Toast.LENGTH_LONG).show();
                    // dismissAllowingStateLoss avoids an exception when the response arrives after
                    // the host has saved its state.
                    ReportDialog.this.dismissAllowingStateLoss();
                } else {
                    Toast.makeText(MainApplication.getInstance(), "举报失败，请稍后重试！", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Same flow and result handling as reportComment, but through the user API; type, url, contId
     * and phone are forwarded unchanged.
     */
    public final void reportUser(int type, int url, Long contId, String phone, RequestBody body) {
        UserApi userApi = ApiClient.getInstance().create(UserApi.class);
        Call<LoginResponse> cmtCall = userApi.reportComplaint(targetId, type, url, contId, phone, "", body);
        cmtCall.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                Toast.makeText(MainApplication.getInstance(), "举报失败，请稍后重试！", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                LoginResponse commentResponse = response.body();
                if(commentResponse != null && commentResponse.getCode() == 0) {
                    Toast.makeText(MainApplication.getInstance(), "举报成功！", Toast.LENGTH_LONG).show();
                    ReportDialog.this.dismissAllowingStateLoss();
                } else {
                    Toast.makeText(MainApplication.getInstance(), "举报失败，请稍后重试！", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * The targetId and reportReason parameters shadow the fields of the same name, so the request
     * uses the values passed in. Result handling matches the other two report methods.
     */
    public final void reportLive(int type, long targetId, int reportReason, long ownerId, RequestBody body) {
        LiveRoomApi liveRoomApi = ApiClient.getInstance().create(LiveRoomApi.class);
        Call<LiveResponse> liveCall = liveRoomApi.submitLiveComplaint(type, targetId, reportReason, ownerId, "", body);
        liveCall.enqueue(new Callback<LiveResponse>() {
            @Override
            public void onFailure(Call<LiveResponse> call, Throwable t) {
                Toast.makeText(MainApplication.getInstance(), "举报失败，请稍后重试！", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                LiveResponse liveResponse = response.body();
                if (liveResponse != null && liveResponse.getCode() == 0) {
                    Toast.makeText(MainApplication.getInstance(), "举报成功！", Toast.LENGTH_LONG).show();
                    ReportDialog.this.dismissAllowingStateLoss();
                } else {
                    Toast.makeText(MainApplication.getInstance(), "举报失败，请稍后重试！", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Closes the dialog without sending a report.
     */
    public static class CloseClickListener implements View.OnClickListener {

        private final ReportDialog dialog;

        public CloseClickListener(ReportDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    }
}
