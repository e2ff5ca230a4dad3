package com.sy.westudy.live.service;

import com.sy.westudy.widgets.CommonConfirmDialog;

class FloatLiveService$4$1 implements CommonConfirmDialog.ConfirmCallback {
    public final /* synthetic */ FloatLiveService$4 clickListener;

    public FloatLiveService$4$1(FloatLiveService$4 floatLiveService$4) {
        this.clickListener = floatLiveService$4;
    }

    @Override // com.sy.westudy.widgets.CommonConfirmDialog.ConfirmCallback
    public void onConfirmClick() {
        this.clickListener.service.exitRoomRequest();
    }
}
