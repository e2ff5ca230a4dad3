/*
 * A bottom-anchored report sheet lets the user pick one of four reasons and submit a report
 * against a live stream, a comment or a user. The four option listeners store the tapped view and
 * a reason code (1–4) on the dialog and call toggleSelection, which keeps at most one option
 * highlighted in selectedView. SubmitListener reads reportType, reportReason and the target fields
 * and routes them to reportLive, reportComment or reportUser. Each of these enqueues a Retrofit
 * call and shows a toast. Only a response with code 0 closes the dialog.
 */
package com.sy.sgxy.widgets;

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

import com.sy.sgxy.MainApplication;
import com.sy.sgxy.R;
import com.sy.sgxy.diary.bean.CommentResponse;
import com.sy.sgxy.live.bean.LiveResponse;
import com.sy.sgxy.user.bean.LoginResponse;

import api.CommentService;
import api.FriendApi;
import api.UserApi;
import network.ApiClient;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReportDialog extends DialogFragment {

    // 选中的选项
    public TextView selectedView;
    // 提交按钮
    public TextView submitView;
    // 当前点击的按钮
    public TextView clickedView;

    /**
     * Boxed so it may stay null; it is passed as the tagId argument only for comment reports
     * (reportType 2).
     */
    public Integer tagId;

    /**
     * Chooses the request sent on submit: 1 sends reportLive, 2 reportComment, 3 reportUser; any
     * other value makes submit do nothing.
     */
    public int reportType;
    /**
     * Read only for live reports, where it becomes the first argument of reportLive.
     */
    public int targetCategory;
    /**
     * Sent as the live id in live reports and as the first request argument in comment and user
     * reports.
     */
    public long targetId;
    // 举报原因
    public int reportReason;
    /**
     * Used as the owner id in live reports and as the reported user id (toUid) in user reports.
     */
    public long ownerId;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate because DialogFragment reads it when it builds its dialog
        // later.
        setStyle(STYLE_NO_TITLE, R.style.ReportDialogStyle);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The dialog exists by this callback, so its window can be resized here: full width,
        // height fitted to content, pinned to the bottom edge.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated without attaching; DialogFragment adds the returned view to its dialog itself.
        View view = inflater.inflate(R.layout.dialog_report, container, false);
        View closeView = view.findViewById(R.id.dialog_report_close);
        closeView.setOnClickListener(new CloseListener(this));

        // 选项1
        TextView dialogOne = view.findViewById(R.id.dialog_report_one);
        dialogOne.setOnClickListener(new OptionOneListener(this));

        // 选项2
        TextView dialogTwo = view.findViewById(R.id.dialog_report_two);
        dialogTwo.setOnClickListener(new OptionTwoListener(this));

        // 选项3
        TextView dialogThree = view.findViewById(R.id.dialog_report_three);
        dialogThree.setOnClickListener(new OptionThreeListener(this));

        // 选项4
        TextView dialogFour = view.findViewById(R.id.dialog_report_four);
        dialogFour.setOnClickListener(new OptionFourListener(this));


        // submitView is assigned here, and toggleSelection restyles it on every option tap.
        submitView = view.findViewById(R.id.dialog_report_submit);
        submitView.setOnClickListener(new SubmitListener(this));
        return view;
    }

    public static class CloseListener implements View.OnClickListener {
        private final ReportDialog reportDialog;

        CloseListener(ReportDialog reportDialog) {
            this.reportDialog = reportDialog;
        }

        @Override
        public void onClick(View v) {
            reportDialog.dismiss();
        }
    }

    public static class OptionOneListener implements View.OnClickListener {
        private final ReportDialog reportDialog;

        OptionOneListener(ReportDialog reportDialog) {
            this.reportDialog = reportDialog;
        }

        @Override
        public void onClick(View v) {
            // Each option listener does the same three steps with its own code; 1 to 4 follow the
            // order of the options in the layout.
            reportDialog.clickedView = (TextView) v;
            reportDialog.reportReason = 1;
            reportDialog.toggleSelection(reportDialog.clickedView);
        }
    }

    public static class OptionTwoListener implements View.OnClickListener {
        private final ReportDialog reportDialog;

        OptionTwoListener(ReportDialog reportDialog) {
            this.reportDialog = reportDialog;
        }

        @Override
        public void onClick(View v) {
            reportDialog.clickedView = (TextView) v;
            reportDialog.reportReason = 2;
            reportDialog.toggleSelection(reportDialog.clickedView);
        }
    }

    public static class OptionThreeListener implements View.OnClickListener {
        private final ReportDialog reportDialog;

        OptionThreeListener(ReportDialog reportDialog) {
            this.reportDialog = reportDialog;
        }

        @Override
        public void onClick(View v) {
            reportDialog.clickedView = (TextView) v;
            reportDialog.reportReason = 3;
            reportDialog.toggleSelection(reportDialog.clickedView);
        }
    }

    public static class OptionFourListener implements View.OnClickListener {
        private final ReportDialog reportDialog;

        OptionFourListener(ReportDialog reportDialog) {
            this.reportDialog = reportDialog;
        }

        @Override
        public void onClick(View v) {
            reportDialog.clickedView = (TextView) v;
            reportDialog.reportReason = 4;
            reportDialog.toggleSelection(reportDialog.clickedView);
        }
    }

    public static class SubmitListener implements View.OnClickListener {
        private final ReportDialog reportDialog;

        SubmitListener(ReportDialog reportDialog) {
            this.reportDialog = reportDialog;
        }

        @Override
        public void onClick(View v) {
            // reportReason keeps its last value even after an option is deselected, so this null
            // check is what stops a cleared choice from being submitted.
            if (reportDialog.selectedView == null) {
                return;
            }
            // The body is an empty JSON payload; the report fields travel in the other arguments
            // of each request.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "");
            // 1: 直播, 2: 评论, 3: 用户
            if (reportDialog.reportType == 1) {
                reportDialog.reportLive(reportDialog.targetCategory, reportDialog.targetId, reportDialog.reportReason, reportDialog.ownerId, body);
            } else if (reportDialog.reportType == 2) {
                // For comments the chosen reason fills the objType parameter, targetType is fixed
                // at 1 and traceId is null.
                reportDialog.reportComment(reportDialog.reportReason, 1, reportDialog.tagId, null, body);
            } else if (reportDialog.reportType == 3) {
                // For users the chosen reason fills dimType, the reportReason parameter is fixed
                // at 1, and no contact value is sent.
                reportDialog.reportUser(reportDialog.reportReason, 1, reportDialog.ownerId, null, body);
            }

        }
    }


    /**
     * Handles three cases. With nothing selected, tv and the submit button both turn to the
     * selected style. Tapping the selected option again resets both and clears selectedView.
     * Tapping a different option moves the highlight while submit stays selected. Example: tap
     * option 2, then 3, then 3 again: option 2 lights up and submit activates; option 2 resets and
     * option 3 lights up; option 3 and submit reset.
     */
    public final void toggleSelection(TextView tv) {
        if (selectedView == null) {
            tv.setBackgroundResource(R.drawable.report_bg_selected);
            tv.setTextColor(Color.WHITE);
            submitView.setBackgroundResource(R.drawable.report_bg_selected);
            submitView.setTextColor(Color.WHITE);
            selectedView = tv;
        } else {
            if (selectedView == tv) {
                selectedView.setBackgroundResource(R.drawable.report_bg_unselected);
                selectedView.setTextColor(Color.BLACK);
                submitView.setBackgroundResource(R.drawable.report_bg_unselected);
                submitView.setTextColor(Color.BLACK);
                selectedView = null;

            } else {
                selectedView.setBackgroundResource(R.drawable.report_bg_unselected);
                selectedView.setTextColor(Color.BLACK);
                tv.setBackgroundResource(R.drawable.report_bg_selected);
                tv.setTextColor(Color.WHITE);
                selectedView = tv;
            }
        }
    }

    /**
     * 举报评论
     */
    public final void reportComment(int objType, int targetType, Integer tagId, Integer traceId, RequestBody body) {
        // Success means a non-null body whose code is 0: a toast is shown and the dialog is
        // dismissed. Any other response shows a failure toast and leaves the dialog open so the
        // user can submit again.
        ApiClient.getInstance().create(CommentService.class)
                .submitReport(targetId, objType, targetType, tagId, traceId, "", body)
                .enqueue(new Callback<CommentResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<CommentResponse> call, @NonNull Response<CommentResponse> response) {
                        CommentResponse data = response.body();
                        if (data != null && data.getCode() == 0) {
                            Toast.makeText(MainApplication.getInstance(), "举报成功！", Toast.LENGTH_LONG).show();
                            dismiss();
                        } else {
                            Toast.makeText(MainApplication.getInstance(), "举报失败，请稍后重试！", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<CommentResponse> call, @NonNull Throwable t) {
                        // Network or conversion failures also leave the dialog open with the
                        // current selection intact.
                        Toast.makeText(MainApplication.getInstance(), "举报失败，请稍后重试！", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * 举报用户
     */
    public final void reportUser(int dimType, int reportReason, Long toUid, String contactQQ, RequestBody body) {
        // Follows the same success and failure handling as reportComment, through UserApi and a
        // LoginResponse body.
        ApiClient.getInstance().create(UserApi.class)
                .submitReport(targetId, dimType, reportReason, toUid, contactQQ, "", body)
                .enqueue(new Callback<LoginResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<LoginResponse> call, @NonNull Response<LoginResponse> response) {
                        LoginResponse data = response.body();
                        if (data != null && data.getCode() == 0) {
                            Toast.makeText(MainApplication.getInstance(), "举报成功！", Toast.LENGTH_LONG).show();
                            dismiss();
                        } else {
                            Toast.makeText(MainApplication.getInstance(), "举报失败，请稍后重试！", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<LoginResponse> call, @NonNull Throwable t) {
                        Toast.makeText(MainApplication.getInstance(), "举报失败，请稍后重试！", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * 举报直播
     */
    public final void reportLive(int reportType, long internalLiveId, int reportReason, long ownerId, RequestBody body) {
        // The arguments pass straight through to FriendApi; success and failure are handled as in
        // the other two report methods.
        ApiClient.getInstance().create(FriendApi.class).submitReport(reportType, internalLiveId, reportReason, ownerId, "", body)
                .enqueue(new Callback<LiveResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<LiveResponse> call, @NonNull Response<LiveResponse> response) {
                        LiveResponse data = response.body();
                        if (data != null && data.getCode() == 0) {
                            Toast.makeText(MainApplication.getInstance(), "举报成功！", Toast.LENGTH_LONG).show();
                            dismiss();
                        } else {
                            Toast.makeText(MainApplication.getInstance(), "举报失败，请稍后重试！", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<LiveResponse> call, @NonNull Throwable t) {
                        Toast.makeText(MainApplication.getInstance(), "举报失败，请稍后重试！", Toast.LENGTH_LONG).show();
                    }
                });
    }

}
