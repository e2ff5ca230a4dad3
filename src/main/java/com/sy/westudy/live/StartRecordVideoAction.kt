/*
 * Callable action that tries to start the time-lapse recorder, then reports the result through the
 * owning activity's log tag, its recording UI or a toast.
 */
package com.sy.westudy.live

import android.util.Log
import android.widget.Toast
import com.sy.westudy.live.ui.TimeLapseRecorder

internal class StartRecordVideoAction(
    private val timeLapseRecorder: TimeLapseRecorder,
    private val activity: OpenVideoActivityKotlin
) : () -> Unit {
    override fun invoke() {
        // The recording UI is refreshed only after start() reports success; on false nothing is
        // updated.
        if (timeLapseRecorder.start()) {
            Log.d(activity.TAG, "startRecordVideo: 开始录制")
            activity.updateRecordingUI(timeLapseRecorder)
        } else {
            Log.e(activity.TAG, "startRecordVideo: 无法录制")
            Toast.makeText(activity, "无法录制，请稍后重试", Toast.LENGTH_SHORT).show()
        }
    }
}
