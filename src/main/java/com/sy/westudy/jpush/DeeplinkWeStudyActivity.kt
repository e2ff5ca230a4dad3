/*
 * Receives "ws" deep links that carry a roomid query parameter. It parses the room id into a
 * volatile companion field that other code reads through getRoomId. For a valid id it posts
 * MessageEvent(32), and it starts LoginSelectionPage with open_room set when its task holds no
 * other activities. onCreate handles the link and finishes; onNewIntent handles later links sent
 * to an existing instance.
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

class DeeplinkWeStudyActivity : Activity() {
    private val TAG = "DeeplinkActivity"

    companion object{
        /**
         * Volatile so a value written here on the main thread is visible to readers on other
         * threads; -1 means no valid room.
         */
        @Volatile private var roomId = -1 // 存储 roomId 的变量

        // 静态方法：提供对 roomId 的只读访问
        @JvmStatic
        fun getRoomId(): Int {
            return roomId
        }
    }


    private fun handleIntentData(uri: Uri) {
            Log.d(TAG, "getIntentData: ok")
        try {
            // The result is stored before the -1 check, so an unparsable link also overwrites any
            // earlier id with -1.
            roomId = parseRoomId(uri)
            // An invalid link stops here, with no event posted and no activity launched.
            if (roomId == -1) return
            EventBus.getDefault().post(MessageEvent(32))
            //判断此时应用是否在后台活动
            if (!hasOtherActivities()) launchLoginSelectionWithRoom()

        } catch (e: NullPointerException) {
            Log.e(TAG, "NullPointer," + e.toString())
        }
    }

    fun parseRoomId(uri: Uri): Int {
        val scheme = uri.scheme
        // Any scheme other than "ws", such as "https", yields -1 without reading parameters.
        if (scheme != "ws") {
            // 暂时某些其他东西什么的匹配就不去关注了~
            return -1
        }
        val roomIdString = uri.getQueryParameter("roomid") ?: return -1
        if (roomIdString.isEmpty()) return -1
        val cleanRoomIdString =
            if (roomIdString.startsWith(".")) {
                roomIdString.drop(1)
            } else {
                roomIdString
            }
        return try{
            return cleanRoomIdString.toInt()
        } catch (e: NumberFormatException) {
            Log.e(TAG, "initViewsAndEvents: ", e)
            -1
        }
    }

    /**
     * 检查是否有其他Activity在运行
     */
    private fun hasOtherActivities(): Boolean {
        val am = this.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val tasks = am.getRunningTasks(10)
        // This is the same top-task check as in DeeplinkActivity, with a log message added when no
        // other activity is found.
        if (tasks.isNotEmpty() && tasks[0].numActivities > 1) {
            return true
        } else {
            Log.d(TAG, "hasOtherActivities: 应用已被杀死 ")
        }
        return false
    }

    private fun launchLoginSelectionWithRoom() {
        val homeIntent = Intent(this, LoginSelectionPage::class.java)
        homeIntent.putExtra("show_ad", false)
        // Passes open_room instead of the notifyMessageOpened flag used by DeeplinkActivity.
        homeIntent.putExtra("open_room", true)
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
