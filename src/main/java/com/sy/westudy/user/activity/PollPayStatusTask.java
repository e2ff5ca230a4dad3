/*
 * The delayed step of the payment status poll: it queries the same order again through
 * checkPayStatus, which counts one more attempt.
 */
package com.sy.westudy.user.activity;

public class PollPayStatusTask implements Runnable {

    public final PayStatusCallback callback;

    public PollPayStatusTask(PayStatusCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.checkPayStatus( callback.outTradeNo);
    }
}
