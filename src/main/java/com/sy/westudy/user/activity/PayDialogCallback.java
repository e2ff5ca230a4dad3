/*
 * Forwards the pay dialog's choice to the activity behind the BuyClickListener: WeChat runs
 * startWechatPay, Alipay runs startAlipayPay, each creating a new order.
 */
package com.sy.westudy.user.activity;

import com.sy.westudy.widgets.PayDialog;

public class PayDialogCallback implements PayDialog.PayCallback {
    public final BuyClickListener listener;

    public PayDialogCallback(BuyClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onWechatPay() {
        listener.activity.startWechatPay();
    }

    @Override
    public void onAliPay() {
        listener.activity.startAlipayPay();
    }
}
