/*
 * Runs when account cancellation is confirmed. It stops the floating live service and the socket
 * service if they are running, and stops GlobalCheckService on Android 5.0 and later. It then asks
 * SettingActivity to send the cancellation request. The services are stopped before the request is
 * sent, and the reply path clears local preferences and returns to the login screen.
 */
package com.sy.sgxy.activities;

import android.content.Intent;
import android.os.Build;

import com.sy.sgxy.widgets.CommonConfirmDialog;

import n5.ServiceUtils;

public class CancelAccountConfirmListener implements CommonConfirmDialog.ConfirmCallback {
    public final CancelAccountClickListener listener;

    public CancelAccountConfirmListener(CancelAccountClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConfirmClick() {
        Intent serviceIntent = new Intent(listener.activity, com.sy.sgxy.live.service.FloatLiveService.class);
        if (ServiceUtils.isServiceRunning(listener.activity, com.sy.sgxy.live.service.FloatLiveService.class)) {
            listener.activity.stopService(serviceIntent);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            com.sy.sgxy.live.service.GlobalCheckService.stop();
        }
        Intent intent = new Intent(listener.activity, com.sy.sgxy.live.service.GlobalSocketService.class);
        if (ServiceUtils.isServiceRunning(listener.activity, com.sy.sgxy.live.service.GlobalSocketService.class)) {
            listener.activity.stopService(intent);
        }
        listener.activity.requestCancelAccount();
    }
}
