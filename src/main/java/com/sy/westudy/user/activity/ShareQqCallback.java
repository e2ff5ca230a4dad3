/*
 * Handles the reply to the invite-code check made before a QQ share. All state comes from the
 * InviteShareDialogListener given at construction: its activity, dialog, link, user name and
 * invite code. A valid code starts the share through the activity. The dialog is closed only when
 * the code is reported invalid or the call fails.
 */
package com.sy.westudy.user.activity;

import android.widget.Toast;

import com.sy.westudy.user.bean.CheckInviteCodeResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Starts the QQ link share, platform 1, only when the server reports data 0. Any other data value
 * closes the dialog with an invalid-code toast.
 */
public class ShareQqCallback implements Callback<CheckInviteCodeResponse> {
    public final InviteShareDialogListener listener;

    public ShareQqCallback(InviteShareDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<CheckInviteCodeResponse> call, Response<CheckInviteCodeResponse> response) {
        CheckInviteCodeResponse body = response.body();
        // A null body or a nonzero code does nothing and leaves the dialog open.
        if (body != null) {
            if (body.getCode() == 0) {
                if (body.getData() == 0) {
                    // The dialog is not dismissed on this path, so it stays visible while the
                    // share starts.
                    listener.activity.shareLink(listener.link, listener.userName, 1);
                } else {
                    listener.dialog.dismiss();
                    Toast.makeText(listener.activity.getApplicationContext(), "邀请码\"" + listener.inviteCode + "\"已经失效", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public void onFailure(Call<CheckInviteCodeResponse> call, Throwable t) {
        // A failed call, such as a network error, closes the dialog with no toast, so the user
        // gets no message.
        listener.dialog.dismiss();
    }
}
