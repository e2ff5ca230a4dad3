/*
 * Checks the user's learning-time status before applying for a mic. On success it either warns the
 * user or calls applyForMic with the room and user ids, and ApplyMicCallback then hands that
 * result back to the activity.
 */
package com.sy.sgxy.live

import android.widget.Toast
import com.sy.sgxy.live.bean.LearnTime
import n5.LiveRepository

class LearnTimeCallback(private val activity: OpenVideoActivityKotlin) :
    LiveRepository.ResultCallback<LearnTime>() {

    override fun onError(t: Throwable) {
        Toast.makeText(activity.applicationContext, "网络连接失败，请稍后重试！", Toast.LENGTH_LONG)
            .show()
    }

    override fun onSuccess(result: LearnTime) {
        // Only status 1 lets the request go ahead; status 0, for example, shows the "still timing"
        // toast and returns without calling the repository.
        if (result.learnStatus != 1) {
            Toast.makeText(
                activity.applicationContext,
                "你正在计时中，请先结束计时再发起连麦！", Toast.LENGTH_LONG
            )
                .show()
            return
        }

        LiveRepository.applyForMic(
            activity.viewModel.roomId,
            activity.viewModel.userId,
            ApplyMicCallback(activity)
        )
    }
}
