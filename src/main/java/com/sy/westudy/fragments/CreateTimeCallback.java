/*
 * Decides, from the live-status reply requested by HomeFragment's add-timer menu entry, whether to
 * open the dialog for creating a timed study item. It reads isFocusing and learnContentCount,
 * which HomeFragment.loadLearnContents updates. When the checks pass, it stores a new
 * CreateTimeDialog in the fragment and attaches a DialogSubmitListener that sends the submitted
 * values back to HomeFragment.createLearnContent.
 */
package com.sy.westudy.fragments;

import android.widget.Toast;

import com.sy.westudy.MainApplication;
import com.sy.westudy.live.bean.UserLiveStatusData;
import com.sy.westudy.live.bean.UserLiveStatusResponse;
import com.sy.westudy.widgets.CreateTimeDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 查询连麦状态后，决定是否弹出创建计时内容的对话框。
 */
public class CreateTimeCallback implements Callback<UserLiveStatusResponse> {
    /**
     * A reply that arrives after the fragment has been detached opens no dialog.
     */
    public final HomeFragment fragment;

    public CreateTimeCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<UserLiveStatusResponse> call, Response<UserLiveStatusResponse> response) {
        UserLiveStatusResponse data = response.body();
        // A missing body or any non-zero code is dropped silently, with no toast.
        if (data == null || data.getCode() != 0) {
            return;
        }
        UserLiveStatusData liveStatusData = data.getData();
        if (liveStatusData == null) {
            return;
        }
        // Only state 0 can open the dialog; any other in-room state shows the in-room toast
        // instead.
        if (liveStatusData.getInRoomState() == 0) {
            if (HomeFragment.isFocusing) {
                Toast.makeText(MainApplication.getInstance(), "正在计时中，请保持专注！", Toast.LENGTH_LONG).show();
                return;
            }
            // 学习内容数量上限检查，使用本地缓存的计数值
            if (fragment.learnContentCount >= 40) {
                Toast.makeText(MainApplication.getInstance(), "当前计时任务已达到40条上限", Toast.LENGTH_LONG).show();
                return;
            }
            if (!fragment.isAdded()) {
                return;
            }
            // The dialog is kept on the fragment so createLearnContent can dismiss it after a
            // successful save.
            fragment.createTimeDialog = new CreateTimeDialog();
            fragment.createTimeDialog.setTimeConfirmListener(new DialogSubmitListener(this));
            fragment.requireActivity().runOnUiThread(() -> showCreateTimeDialog());
        } else {
            Toast.makeText(MainApplication.getInstance(), "您当前正在连麦房间中！", Toast.LENGTH_LONG).show();
        }
    }

    private void showCreateTimeDialog() {
        fragment.createTimeDialog.show(fragment.getChildFragmentManager(), "CreateTimeDialog");
    }

    /**
     * A network failure shows nothing.
     */
    @Override
    public void onFailure(Call<UserLiveStatusResponse> call, Throwable t) {
    }
}
