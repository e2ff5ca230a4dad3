/*
 * Handles the group-info reply for DakaGroupMemActivity. It stores the data, sets the announcement
 * and header name, and copies the builder flag. A null body, a non-zero code or a network failure
 * shows the same failure toast and changes nothing. When the group is flagged as eliminate, it
 * shows a modal notice whose OK button, handled by NoticeOkClickListener, closes the activity.
 */
package com.sy.westudy.group.activity;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.sy.sgxy.R;
import com.sy.westudy.group.bean.GroupInfo;
import com.sy.westudy.group.bean.GroupInfoResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GroupInfoCallback implements Callback<GroupInfoResponse> {


    /**
     * Package-visible so NoticeOkClickListener can reach the activity through this callback.
     */
    final DakaGroupMemActivity activity;

    public GroupInfoCallback(DakaGroupMemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<GroupInfoResponse> call, Response<GroupInfoResponse> response) {

        GroupInfoResponse groupInfoResponse = response.body();
        if (groupInfoResponse == null || groupInfoResponse.getCode() != 0) {
            Toast.makeText(activity.getApplicationContext(),
                    "获取群系信息失败",
                    Toast.LENGTH_LONG).show();
            return;
        }
        activity.setGroupInfo(groupInfoResponse.getData());
        // The announcement is set before the null check below. Null data therefore shows "暂无公告"
        // and then the failure toast.
        String groupNotice = activity.getGroupInfo() == null ? null : activity.getGroupInfo().getGroupNotice();
        if (TextUtils.isEmpty(groupNotice)) {
            activity.getStartTextView().setText("暂无公告");
        } else {
            activity.getStartTextView().setText(groupNotice);
        }
        GroupInfo curGroupInfo = activity.getGroupInfo();
        if (curGroupInfo == null) {
            Toast.makeText(activity.getApplicationContext(),
                    "获取群系信息失败",
                    Toast.LENGTH_LONG).show();
            return;
        }
        // Only reached with non-null group info, so the header name and builder flag come from
        // real data.
        activity.getHeaderText().setText(activity.getGroupInfo().getGroupName());
        activity.setBuilder(activity.getGroupInfo().isCheckBuilder());
        boolean eliminate = activity.getGroupInfo().isEliminate();
        if (eliminate) {
            Dialog dialog = new Dialog(activity, R.style.NoDialogTitle);
            View noticeLayout = activity.getLayoutInflater().inflate(R.layout.dialog_daka_taotai_notice, null);
            View ok = noticeLayout.findViewById(R.id.ok);
            ok.setOnClickListener(new NoticeOkClickListener(this, dialog));
            dialog.setContentView(noticeLayout);
            dialog.show();
            WindowManager.LayoutParams params =
                    dialog.getWindow().getAttributes();
            // Sized after show() as 70% of the display width, for example 756px on a 1080px-wide
            // display.
            params.width = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() * 0.7);
            dialog.getWindow().setAttributes(params);
        }
    }

    @Override
    public void onFailure(Call<GroupInfoResponse> call, Throwable t) {
        Toast.makeText(activity.getApplicationContext(),
                "获取群系信息失败",
                Toast.LENGTH_LONG).show();
    }
}
