/*
 * Confirm action for the exit-room dialog: confirming calls exitRoomRequest on the service,
 * reached through the click listener that created this callback.
 */
package com.sy.westudy.live.service;

import com.sy.westudy.widgets.CommonConfirmDialog;

class FloatLiveExitConfirmCallback implements CommonConfirmDialog.ConfirmCallback {
    public final /* synthetic */ FloatLiveCloseClickListener clickListener;

    public FloatLiveExitConfirmCallback(FloatLiveCloseClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override // com.sy.westudy.widgets.CommonConfirmDialog.ConfirmCallback
    public void onConfirmClick() {
        this.clickListener.service.exitRoomRequest();
    }
}
