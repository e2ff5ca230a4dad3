/*
 * Turns two custom broadcast actions into EventBus events. Each matching action logs its own tag
 * and posts a MessageEvent carrying its own integer code. Subscribers elsewhere can then react to
 * notification clicks without holding a reference to this receiver.
 */
package com.sy.westudy.live.service;

import org.greenrobot.eventbus.EventBus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sy.westudy.diary.bean.MessageEvent;

public class NotificationClickReceiver extends BroadcastReceiver {
    
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.example.NOTIFICATION_CLICK".equals(intent.getAction())) {
            // 处理通知点击事件
            Log.d("NotificationClick", "通知被点击");
            // 发送消息事件
            EventBus.getDefault().post(new MessageEvent(23));
        }
        if ("com.example.VLOGVIDEOLIST_CLICK".equals(intent.getAction())) {
            // 处理通知点击事件
            Log.d("VLOGVIDEOLIST_CLICK", "通知被点击");
            // 发送消息事件
            EventBus.getDefault().post(new MessageEvent(31));
        }
    }
}
