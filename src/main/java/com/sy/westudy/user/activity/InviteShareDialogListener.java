/*
 * Answers the share dialog's six buttons: WeChat moments, Qzone, QQ, Weibo, WeChat and copy. Each
 * button first sends the same server check of inviteCode, with a callback class specific to that
 * button. Each callback reads this listener's final fields to find the activity, the dialog and
 * the code, link and user name it needs. Every tap enqueues a new request, so repeated taps send
 * repeated checks.
 */
package com.sy.westudy.user.activity;

import com.sy.westudy.widgets.UserInviteShareDialog;

import app.remote.UserApi;
import app.util.ApiClient;

public class InviteShareDialogListener implements UserInviteShareDialog.ShareActionListener {
    /**
     * The code sent to checkInviteCode. The callbacks also put it in the expired-code toast.
     */
    public final String inviteCode;
    public final String userName;
    public final String link;
    /**
     * The dialog that owns this listener; the callbacks dismiss it when a check fails or the code
     * is no longer valid.
     */
    public final UserInviteShareDialog dialog;
    /**
     * The callbacks call back into this activity to share or copy once the code passes the check.
     */
    public final InviteNewCodeActivity activity;

    public InviteShareDialogListener(InviteNewCodeActivity activity, String inviteCode, String userName, String link, UserInviteShareDialog dialog) {
        this.activity = activity;
        this.inviteCode = inviteCode;
        this.userName = userName;
        this.link = link;
        this.dialog = dialog;
    }

    @Override
    public void onWxCircleClick() {
        // 查询邀请码是否有效，然后呼起分享
        ApiClient.getInstance().create(UserApi.class).checkInviteCode(inviteCode).enqueue(new ShareWxCircleCallback(InviteShareDialogListener.this));
    }

    @Override
    public void onQzoneClick() {
        // 查询邀请码是否有效，然后呼起分享
        ApiClient.getInstance().create(UserApi.class).checkInviteCode(inviteCode).enqueue(new ShareQzoneCallback(InviteShareDialogListener.this));
    }

    @Override
    public void onQqClick() {
        // 查询邀请码是否有效，然后呼起分享
        ApiClient.getInstance().create(UserApi.class).checkInviteCode(inviteCode).enqueue(new ShareQqCallback(InviteShareDialogListener.this));
    }

    @Override
    public void onWeiboClick() {
        // 查询邀请码是否有效，然后呼起分享
        ApiClient.getInstance().create(UserApi.class).checkInviteCode(inviteCode).enqueue(new ShareWeiboCallback(InviteShareDialogListener.this));
    }

    @Override
    public void onWechatClick() {
        // 查询邀请码是否有效，然后呼起分享
        ApiClient.getInstance().create(UserApi.class).checkInviteCode(inviteCode).enqueue(new ShareWechatCallback(InviteShareDialogListener.this));
    }

    @Override
    public void onCopyClick() {
        // 查询邀请码是否有效，然后复制
        ApiClient.getInstance().create(UserApi.class).checkInviteCode(inviteCode).enqueue(new CopyInviteCallback(InviteShareDialogListener.this));
    }
}
