/*
 * Carries out the four actions of the report/share dialog against the activity, which it reaches
 * through the outer click listener's activity field. Each action reads activity fields such as
 * channel, userId and roomName at the moment it fires, not when the dialog was opened. Three
 * actions start activities with intents; the share action fills a ShareData and shows a
 * NewDiaryShareBottomFuncDialog.
 */
package com.sy.westudy.live;

import android.content.Intent;

import com.sy.westudy.user.activity.AudibleReminderActivity;
import com.sy.westudy.widgets.LiveReportShareDialog;
import com.sy.westudy.widgets.dialog.NewDiaryShareBottomFuncDialog;

/**
 * Handles the report/share dialog's four actions, all against the activity reached through the
 * outer listener.
 */
class OpenViduReportShareListener implements LiveReportShareDialog.ReportShareListener {
    /**
     * The only state; it gives every action its path to the activity.
     */
    public final OpenViduReportShareDialogClickListener clickListener;

    public OpenViduReportShareListener(OpenViduReportShareDialogClickListener outer) {
        this.clickListener = outer;
    }

    @Override
    public void onChangeRoomInfo() {
        // The channel is passed as the raw string here, while the report and share actions parse
        // it to an int.
        this.clickListener.activity.startActivity(new Intent(this.clickListener.activity, EditRoomActivity.class)
                .putExtra("channel", this.clickListener.activity.channel));
    }

    @Override
    public void onSettingClick() {
        // No extras are added; the started screen gets nothing from the live room.
        this.clickListener.activity.startActivity(new Intent(this.clickListener.activity, AudibleReminderActivity.class));
    }

    @Override
    public void onReportClick() {
        Intent intent = new Intent(this.clickListener.activity, ReportActivity.class);
        // Extras are the activity's userId, type 1, the channel parsed as an int (channel "1024"
        // gives roomId 1024) and roomOwnerId as the complained user.
        intent.putExtra("userId", this.clickListener.activity.userId);
        intent.putExtra("type", 1);
        // Integer.parseInt throws NumberFormatException when channel is not a plain decimal
        // integer, and then the report screen is not opened.
        intent.putExtra("roomId", Integer.parseInt(this.clickListener.activity.channel));
        intent.putExtra("complainedUserId", this.clickListener.activity.roomOwnerId);
        this.clickListener.activity.startActivity(intent);
    }

    @Override
    public void onShareClick() {
        NewDiaryShareBottomFuncDialog.ShareData shareData = new NewDiaryShareBottomFuncDialog.ShareData();
        // The share mode comes from the same ShareData's getSecondType before any other field is
        // set.
        shareData.setShareMode(shareData.getSecondType());
        // The activity's liveMessageSocket goes into the share data along with the room's id,
        // name, avatar URL and invite code.
        shareData.setSocket(this.clickListener.activity.liveMessageSocket);
        // The same parse applies here: a non-numeric channel throws before the share dialog is
        // built or shown.
        shareData.setRoomId(Integer.parseInt(this.clickListener.activity.channel));
        shareData.setRoomName(this.clickListener.activity.roomName);
        shareData.setThumbUrl(this.clickListener.activity.roomAvatarUrl);
        shareData.setInviteCode(this.clickListener.activity.inviteCode);
        NewDiaryShareBottomFuncDialog newDiaryShareBottomFuncDialog =
                new NewDiaryShareBottomFuncDialog(shareData);
        // The activity is passed as the dialog's host.
        newDiaryShareBottomFuncDialog.show(this.clickListener.activity);
    }
}
