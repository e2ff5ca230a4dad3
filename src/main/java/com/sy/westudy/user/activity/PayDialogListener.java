/*
 * Routes the payment dialog's two choices to the activity through the PayClick that built this
 * listener: WeChat starts createWechatOrder and Alipay starts createAlipayOrder.
 */
package com.sy.westudy.user.activity;

import com.sy.westudy.widgets.PayDialog;

public class PayDialogListener implements PayDialog.PayCallback {

    public final PayClick click;

    public PayDialogListener(PayClick click) {
        this.click = click;
    }

    @Override
    public void onWechatPay() {
        //微信支付
        click.activity.createWechatOrder();
    }

    @Override
    public void onAliPay() {
        //支付宝支付
        click.activity.createAlipayOrder();
    }
}
