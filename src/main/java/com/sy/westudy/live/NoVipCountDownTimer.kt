/*
 * Counts down a non-VIP session in one-second ticks that do nothing; when it finishes, it cancels
 * the view model's noVipLiveTimer and calls the activity's ownerTimeUp.
 */
package com.sy.westudy.live

import android.os.CountDownTimer
import android.util.Log

//非VIP用户倒计时
class NoVipCountDownTimer(private val activity: PrivateOpenViduActivityKt, millisInFuture: Long) :
    CountDownTimer(millisInFuture, 1000) {
    override fun onTick(millisUntilFinished: Long) {

    }

    override fun onFinish() {
        Log.d(activity.TAG, "onFinish: onFinish")
        activity.viewModel.noVipLiveTimer?.cancel()
        activity.ownerTimeUp()
    }
}
