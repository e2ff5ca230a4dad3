/*
 * Receives the free-entry info requested by showNoVipDialog and closes the wait dialog; on success
 * it opens the trial or buy dialog built by VipDialogHolder. It also carries the fragment and
 * friend entry that the dialog's buttons need.
 */
package com.sy.westudy.fragments;

import android.graphics.Color;

import androidx.annotation.NonNull;

import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.dialogs.TipDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.sy.sgxy.R;
import com.sy.westudy.live.bean.NoVipLiveInfo;
import com.sy.westudy.user.bean.FriendLiveBean;

import app.util.WsHttpApi;

public class NoVipInfoCallback extends WsHttpApi.Callback<NoVipLiveInfo> {
    public final LiveFragment liveFragment;
    public final FriendLiveBean bean;

    public NoVipInfoCallback(LiveFragment liveFragment, FriendLiveBean bean) {
        this.liveFragment = liveFragment;
        this.bean = bean;
    }

    @Override
    public void onError(@NonNull Throwable throwable) {
        WaitDialog.dismiss();
        TipDialog.show(throwable.getMessage(), WaitDialog.TYPE.ERROR);
    }

    @Override
    public void onSuccess(NoVipLiveInfo info) {
        WaitDialog.dismiss();
        CustomDialog dialog = CustomDialog.build();
        dialog.setDialogImplMode(DialogX.IMPL_MODE.DIALOG_FRAGMENT);
        dialog.setMaskColor(Color.parseColor("#4D000000"));
        // The width is 80% of the screen width, so 1080 px gives 864 px; the fragment must still
        // be attached to its activity.
        dialog.setWidth((int) (liveFragment.getActivity().getWindowManager().getDefaultDisplay().getWidth() * 0.8));
        // Passing this callback lets the holder reach liveFragment and bean later.
        VipDialogHolder holder = new VipDialogHolder(this, R.layout.dialog_dialogx_jump_buy_vip, info);
        dialog.setCustomView(holder);
        dialog.show();
    }
}
