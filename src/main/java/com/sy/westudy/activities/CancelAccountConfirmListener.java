/*
 * Runs when the user confirms account cancellation: it stops the floating live and socket services
 * if they are running, and stops the global check service on Lollipop and later. It then asks
 * SettingActivity to cancel the account on the server.
 */
package com.sy.westudy.activities;

import android.content.Intent;
import android.os.Build;

import com.sy.westudy.live.service.FloatLiveService;
import com.sy.westudy.live.service.GlobalCheckService;
import com.sy.westudy.live.service.GlobalSocketService;
import com.sy.westudy.widgets.CommonConfirmDialog;

import app.util.ServiceUtil;

public class CancelAccountConfirmListener implements CommonConfirmDialog.ConfirmCallback {
    public final CancelAccountClickListener listener;
    public CancelAccountConfirmListener(CancelAccountClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConfirmClick() {
        Intent floatIntent = new Intent(listener.activity, FloatLiveService.class);
        if (ServiceUtil.isServiceRunning(listener.activity, FloatLiveService.class)) {
            listener.activity.stopService(floatIntent);
        }
        // Below API 21 the global check service is not touched at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            GlobalCheckService.stop();
        }
        Intent socketIntent = new Intent(listener.activity, GlobalSocketService.class);
        if (ServiceUtil.isServiceRunning(listener.activity, GlobalSocketService.class)) {
            listener.activity.stopService(socketIntent);
        }
        // The server call comes last, after the services are stopped; requestCancelAccount then
        // clears local data whatever the response.
        listener.activity.requestCancelAccount();
    }
}
