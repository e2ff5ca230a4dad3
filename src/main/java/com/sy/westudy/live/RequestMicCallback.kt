/*
 * Passes a mic-request reply to the activity's applyMicRequest, and on a refusal error shows a
 * long toast instead.
 */
package com.sy.westudy.live

import android.widget.Toast
import com.sy.westudy.live.bean.LiveResponse
import util.UserApi

class RequestMicCallback(private val activity: OpenVideoActivityKotlin) : UserApi.Callback<LiveResponse>() {
    public override fun onError(t: Throwable) {
        // Only errors whose message contains 17500 show a toast; others pass silently. A null
        // message passes silently too.
        if (t.message?.contains("17500") == true) {
            Toast.makeText(activity.applicationContext, "拒绝上麦，请更换其他自习室！", Toast.LENGTH_LONG).show()
        }
    }

    public override fun onSuccess(result: LiveResponse) {
        // Every success is handed on whatever its code; the activity reads it.
        activity.applyMicRequest(result)
    }
}
