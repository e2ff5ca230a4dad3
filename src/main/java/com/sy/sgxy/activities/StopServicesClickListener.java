/*
 * Logs the user out. It stops the floating live service and the socket service when they are
 * running, stops GlobalCheckService on Android 5.0 and later, and then sends the logout request
 * through SettingActivity. The services stop before the request, and every outcome of the request
 * clears preferences and returns to login.
 */
package com.sy.sgxy.activities;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import n5.ServiceUtils;

public class StopServicesClickListener implements View.OnClickListener {
    public final SettingActivity activity;

    public StopServicesClickListener(SettingActivity act) { this.activity = act; }

    @Override
    public void onClick(View v) {
        Intent serviceIntent = new Intent(activity, com.sy.sgxy.live.service.FloatLiveService.class);
        if (ServiceUtils.isServiceRunning(activity, com.sy.sgxy.live.service.FloatLiveService.class)) {
            activity.stopService(serviceIntent);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            com.sy.sgxy.live.service.GlobalCheckService.stop();
        }
        Intent intent = new Intent(activity, com.sy.sgxy.live.service.GlobalSocketService.class);
        if (ServiceUtils.isServiceRunning(activity, com.sy.sgxy.live.service.GlobalSocketService.class)) {
            activity.stopService(intent);
        }
        activity.requestLogout();
    }
}
