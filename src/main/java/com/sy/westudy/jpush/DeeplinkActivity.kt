/*
 * Receives a deep link whose query parameters describe a notification. It converts them into a
 * notificationExtrasMessage and stores that in PushMessageService.lastNotificationMessage, then
 * posts MessageEvent(27). When its task holds no other activities, it also starts
 * LoginSelectionPage with notifyMessageOpened set. onCreate handles the link and finishes, and
 * onNewIntent handles any later link delivered to an existing instance.
 */
package com.sy.westudy.jpush

import org.greenrobot.eventbus.EventBus
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import com.sy.westudy.activities.LoginSelectionPage
import com.sy.westudy.diary.bean.MessageEvent
import com.sy.westudy.live.bean.notificationExtrasMessage
import com.google.gson.Gson

class DeeplinkActivity : Activity() {

    private var helper = Gson()
    private val TAG = "DeeplinkActivity"

    /**
     * 从 uri 的查询参数中读取通知附加信息
     */
    private fun  extrasFromUri(uri: Uri): notificationExtrasMessage {
        Log.d(TAG, "extrasFromJson: uri:$uri")
        val  extra = notificationExtrasMessage()
        // Missing or non-numeric values become 0, e.g. "type=abc" gives 0 and "type=3" gives 3.
        extra.type = uri.getQueryParameter("type")?.toIntOrNull() ?: 0
        extra.fromUserId = uri.getQueryParameter("fromUserId")?.toIntOrNull() ?: 0
        extra.groupId = uri.getQueryParameter("groupId") ?: ""
        // The value is read from the "dailyId" parameter but stored as diaryId.
        extra.diaryId = uri.getQueryParameter("dailyId") ?: ""
        // Unlike the other fields, userName stays null when the parameter is absent.
        extra.userName = uri.getQueryParameter("fromUserName")
        extra.msgContent = ""
        extra.largeIcon = ""
        return extra
    }

    private fun handleIntentData(uri: Uri) {
        try {
            // The message is stored before the event is posted, so subscribers reading
            // lastNotificationMessage see the new value.
            PushMessageService.lastNotificationMessage = extrasFromUri(uri)
            EventBus.getDefault().post(MessageEvent(27))

            //判断此时应用是否在后台活动
            if (!hasOtherActivities()) {
                Log.d(TAG, "getIntentData: 应用已被杀死")
                launchLoginSelection()
            }

        } catch (e: NullPointerException) {
            Log.e(TAG, "NullPointer," + e.toString())
        }
    }

    /**
     * 检查是否有其他Activity在运行
     */
    private fun hasOtherActivities(): Boolean {
        val am = this.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val tasks = am.getRunningTasks(10)
        // Returns true only when the top task of at most ten returned holds more than one
        // activity, meaning something besides this screen is open.
        return tasks.isNotEmpty() && tasks[0].numActivities > 1
    }

    private fun launchLoginSelection() {
        val homeIntent = Intent(this, LoginSelectionPage::class.java)
        homeIntent.putExtra("notifyMessageOpened", true)
        homeIntent.putExtra("show_ad", false)
        startActivity(homeIntent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the intent has no data URI, the early return skips finish() below.
        intent.data?.let { uri ->
            handleIntentData(uri)
        } ?: return
        finish()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            it.data?.let { uri ->
                handleIntentData(uri)
            }
        }
    }
}
