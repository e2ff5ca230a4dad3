/*
 * Counts down 10 seconds on an agreement button, rewriting its label every second; when the time
 * runs out it enables the button.
 */
package com.sy.westudy.live

import android.os.CountDownTimer
import android.widget.TextView
import com.sy.sgxy.R

/**
 * CountDownTimer does nothing until start() is called; it runs 10000 ms in total and ticks every
 * 1000 ms.
 */
class AgreementOkCountDownTimer(private val okButton: TextView) : CountDownTimer(10000, 1000) {
    /**
     * After 10 s the count is removed from the text and the button becomes enabled.
     */
    override fun onFinish() {
        okButton.setText("我已阅读并同意")
        okButton.setBackgroundResource(R.drawable.task_button_clickable)
        okButton.setEnabled(true)
    }

    override fun onTick(millisUntilFinished: Long) {
        // Rounds remaining seconds up: 9400 ms left shows 10, and 400 ms shows 1.
        val second = millisUntilFinished / 1000 + 1
        okButton.setText("我已阅读并同意 (" + second + ")")
    }
}
