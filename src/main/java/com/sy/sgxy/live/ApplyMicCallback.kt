/*
 * Passes the outcome of a mic application to the video activity. On success the result goes to the
 * activity's applyMicRequest; on any error a long "network connection failed, try again later"
 * toast is shown.
 */
package com.sy.sgxy.live

import android.widget.Toast
import com.sy.sgxy.live.bean.LiveResponse
import n5.LiveRepository

class ApplyMicCallback(private val activity: OpenVideoActivityKotlin) :
    LiveRepository.ResultCallback<LiveResponse>() {

    override fun onError(t: Throwable) {
        Toast.makeText(activity.applicationContext, "网络连接失败，请稍后重试！", Toast.LENGTH_LONG)
            .show()
    }

    override fun onSuccess(result: LiveResponse) {
       activity.applyMicRequest(result)
    }
}
