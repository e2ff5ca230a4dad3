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
    public final OpenViduReportShareDialogClickListener this$1;

    public OpenViduReportShareListener(OpenViduReportShareDialogClickListener outer) {
        this.this$1 = outer;
    }

    @Override
    public void onChangeRoomInfo() {
        this.this$1.this$0.startActivity(new Intent(this.this$1.this$0, EditRoomActivity.class)
                .putExtra("channel", this.this$1.this$0.channel));
    }

    @Override
    public void onSettingClick() {
        this.this$1.this$0.startActivity(new Intent(this.this$1.this$0, AudibleReminderActivity.class));
    }

    @Override
    public void onReportClick() {
        Intent intent = new Intent(this.this$1.this$0, ReportActivity.class);
        intent.putExtra("userId", this.this$1.this$0.userId);
        intent.putExtra("type", 1);
        // Integer.parseInt throws NumberFormatException when channel is not a plain decimal
        // integer, and then the report screen is not opened.
        intent.putExtra("roomId", Integer.parseInt(this.this$1.this$0.channel));
        intent.putExtra("complainedUserId", this.this$1.this$0.roomOwnerId);
        this.this$1.this$0.startActivity(intent);
    }

    @Override
    public void onShareClick() {
        NewDiaryShareBottomFuncDialog.ShareData shareData = new NewDiaryShareBottomFuncDialog.ShareData();
        shareData.setShareMode(shareData.getSecondType());
        shareData.setSocket(this.this$1.this$0.liveMessageSocket);
        // The same parse applies here: a non-numeric channel throws before the share dialog is
        // built or shown.
        shareData.setRoomId(Integer.parseInt(this.this$1.this$0.channel));
        shareData.setRoomName(this.this$1.this$0.roomName);
        shareData.setThumbUrl(this.this$1.this$0.roomAvatarUrl);
        shareData.setInviteCode(this.this$1.this$0.inviteCode);
        NewDiaryShareBottomFuncDialog newDiaryShareBottomFuncDialog =
                new NewDiaryShareBottomFuncDialog(shareData);
        newDiaryShareBottomFuncDialog.show(this.this$1.this$0);
    }
}
