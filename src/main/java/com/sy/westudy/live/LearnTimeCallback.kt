/*
 * Checks the learn-time state before a mic request. On success with learnStatus 1, it calls
 * UserApi.requestMic with a RequestMicCallback for the same activity. Otherwise, or on a network
 * error, it only shows a toast.
 */
package com.sy.westudy.live

import android.widget.Toast
import com.sy.westudy.live.bean.LearnTime
import util.UserApi

class LearnTimeCallback(private val activity: OpenVideoActivityKotlin) : UserApi.Callback<LearnTime>() {
    /**
     * Every error from the call ends here as a toast; no retry is made and no mic request is sent.
     */
    public override fun onError(t: Throwable) {
        Toast.makeText(activity.applicationContext, "网络连接失败，请稍后重试！", Toast.LENGTH_LONG).show()
    }

    public override fun onSuccess(it: LearnTime) {
        // Any learnStatus other than 1 blocks the mic request and shows a toast instead.
        if (it.learnStatus != 1) {
            Toast.makeText(activity.applicationContext, "你正在计时中，请先结束计时再发起连麦！", Toast.LENGTH_LONG).show()
            return
        }
        val roomId = activity.viewModel.roomId
        val userId = activity.viewModel.userId
        // Room and user IDs are read when this response arrives, not when the dialog opened.
        UserApi.requestMic(roomId, userId, RequestMicCallback(activity))
    }
}
