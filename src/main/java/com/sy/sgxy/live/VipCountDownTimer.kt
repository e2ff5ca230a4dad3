/*
 * Countdown timer that does nothing on ticks; when it finishes, it logs, cancels the view model's
 * noVipLiveTimer if one is set, and then calls ownerTimeUp.
 */
package com.sy.sgxy.live

import android.os.CountDownTimer
import android.util.Log

class VipCountDownTimer(private val activity: OpenVideoActivityKotlin, totalSeconds: Long) : CountDownTimer(totalSeconds, 1000) {
    override fun onTick(millisUntilFinished: Long) {
    }

    override fun onFinish() {
        Log.d(activity.TAG, "onFinish: onFinish")
        activity.viewModel.noVipLiveTimer?.cancel()
        activity.ownerTimeUp()
        
    }
}
