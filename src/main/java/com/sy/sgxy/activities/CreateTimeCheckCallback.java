/*
 * Handles the live-status reply that is fetched before a new timing task is created, and decides
 * whether the create dialog may open. A task is offered only when the server code is 0,
 * inRoomState is 0, no task is being timed and fewer than 40 tasks exist; otherwise a toast
 * explains why. When allowed, a CreateTimeDialog is stored on TimeActivity, wired to
 * CreateTimeDialogListener and shown on the UI thread. A missing body, a non-zero code, null data
 * or a network failure ends silently.
 */
package com.sy.sgxy.activities;

import android.widget.Toast;

import com.sy.sgxy.MainApplication;
import com.sy.sgxy.live.bean.UserLiveStatusData;
import com.sy.sgxy.live.bean.UserLiveStatusResponse;
import com.sy.sgxy.widgets.CreateTimeDialog;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CreateTimeCheckCallback implements Callback<UserLiveStatusResponse> {
    public final TimeActivity timeActivity;

    public CreateTimeCheckCallback(TimeActivity timeActivity) {
        this.timeActivity = timeActivity;
    }

    @Override
    public void onResponse(@NotNull Call<UserLiveStatusResponse> call, @NotNull Response<UserLiveStatusResponse> response) {
        UserLiveStatusResponse body = response.body();
        if (body != null) {
            if (body.getCode() == 0) {
                UserLiveStatusData data = body.getData();
                if (data != null) {
                    Integer inRoomState = data.getInRoomState();
                    // A null inRoomState falls through to the in-room toast, just like any
                    // non-zero value.
                    if (inRoomState != null && inRoomState.intValue() == 0) {
                        if (this.timeActivity.isTiming()) {
                            Toast.makeText(MainApplication.getInstance(), "正在计时中，请保持专注！", 1).show();
                            return;
                        } else if (this.timeActivity.learnContentCount >= 40) {
                            Toast.makeText(MainApplication.getInstance(), "当前计时任务已达到40条上限", 1).show();
                            return;
                        } else {
                            // The dialog is kept on the activity so that submitLearnContent can
                            // dismiss it after a successful add.
                            this.timeActivity.createTimeDialog = new CreateTimeDialog();
                            CreateTimeDialog createTimeDialog = this.timeActivity.createTimeDialog;
                            if (createTimeDialog != null) {
                                createTimeDialog.setTimeSubmitListener(new CreateTimeDialogListener(this.timeActivity));
                            }
                            this.timeActivity.runOnUiThread(() -> showCreateTimeDialog(this.timeActivity));
                        }
                    } else {
                        Toast.makeText(this.timeActivity, "您当前正在连麦房间中！", 1).show();
                    }
                }
            }
        }
    }

    public static final void showCreateTimeDialog(TimeActivity timeActivity) {
        CreateTimeDialog createTimeDialog = timeActivity.createTimeDialog;
        if (createTimeDialog != null) {
            createTimeDialog.show(timeActivity.getSupportFragmentManager(), "CreateTimeDialog");
        }
    }

    @Override
    public void onFailure(@NotNull Call<UserLiveStatusResponse> call, @NotNull Throwable t) {
    }
}
