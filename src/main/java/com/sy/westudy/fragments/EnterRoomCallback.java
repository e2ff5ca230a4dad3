/*
 * Handles the result of the free-entry request sent from the trial dialog: success opens the
 * friend's room, failure shows the error, and both close the dialog that started the request.
 */
package com.sy.westudy.fragments;

import androidx.annotation.NonNull;

import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.dialogs.TipDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.sy.westudy.live.RoomJoiner;
import com.sy.westudy.live.bean.NoVipLiveInfo;
import com.sy.westudy.user.bean.FriendLiveBean;

import app.util.WsHttpApi;

public class EnterRoomCallback extends WsHttpApi.Callback<NoVipLiveInfo> {
    public final VipDialogHolder holder;
    public final FriendLiveBean bean;
    public final CustomDialog dialog;


    public EnterRoomCallback(VipDialogHolder holder, FriendLiveBean bean, CustomDialog dialog) {
        this.holder = holder;
        this.bean = bean;
        this.dialog = dialog;
    }

    @Override
    public void onError(@NonNull Throwable throwable) {
        dialog.dismiss();
        TipDialog.show(throwable.getMessage(), WaitDialog.TYPE.ERROR);
    }

    @Override
    public void onSuccess(NoVipLiveInfo noVipLiveInfo) {
        // The returned info is not read; context and user id come through
        // holder.callback.liveFragment, and the room id and private flag come from the chosen
        // friend entry.
        new RoomJoiner().setContext(holder.callback.liveFragment.getContext()).setRoomId(bean.getRoomId()).setUserId(holder.callback.liveFragment.userId).setPrivateRoom(bean.isPrivateRoom()).startActivity();
        dialog.dismiss();
    }
}
