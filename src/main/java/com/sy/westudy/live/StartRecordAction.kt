/*
 * Starts time-lapse recording for the activity: on success it logs and refreshes the activity's
 * recording UI for that recorder, and on failure it logs an error and shows a short toast.
 */
package com.sy.westudy.live

import android.util.Log
import android.widget.Toast
import com.sy.westudy.live.ui.TimeLapseRecorder

// 开始录制
internal class StartRecordAction(
    private val timeLapseRecorder: TimeLapseRecorder,
    private val activity: PrivateOpenViduActivityKt
) : () -> Unit {
    override fun invoke() {
        if (timeLapseRecorder.start()) {
            Log.d(activity.TAG, "startRecordVideo: 开始录制")
            activity.updateRecordingUI(timeLapseRecorder)
        } else {
            Log.e(activity.TAG, "startRecordVideo: 无法录制")
            Toast.makeText(activity, "无法录制，请稍后重试", Toast.LENGTH_SHORT).show()
        }
    }
}
