package com.sy.westudy.user.activity;

/**
 * Delayed retry that repeats the status query for the same trade number.
 */
public class PayStatusPollTask implements Runnable {
    public final PayStatusCallback callback;

    public PayStatusPollTask(PayStatusCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.pollPayStatus(callback.outTradeNo);
    }

}
