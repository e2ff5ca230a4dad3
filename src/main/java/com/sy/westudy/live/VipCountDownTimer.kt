/*
 * Countdown timer with a one-second interval that ignores each tick and, once the given
 * milliseconds run out, logs and calls the activity's ownerTimeUp.
 */
package com.sy.westudy.live

import android.os.CountDownTimer
import android.util.Log

// 自定义 CountDownTimer 类
class VipCountDownTimer(private val activity: OpenVideoActivityKotlin, millisInFuture: Long) : CountDownTimer(millisInFuture, 1000) {
    override fun onTick(millisUntilFinished: Long) {
        // 不需要每秒更新UI
    }

    override fun onFinish() {
        Log.d(activity.TAG, "onFinish: onFinish")
        activity.ownerTimeUp()
    }
}
