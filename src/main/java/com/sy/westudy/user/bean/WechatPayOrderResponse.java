/*
 * Exposes the WeChat Pay order reply read-only; data stays null until mapped, so its fields cannot
 * be read before that.
 */
package com.sy.westudy.user.bean;

/**
 * Reply envelope {code, message, data}; data is {@code WechatPayOrderInfo}.
 */
public class WechatPayOrderResponse {
    private int code;
    private WechatPayOrderInfo data;

    public int getCode() {
        return this.code;
    }

    public WechatPayOrderInfo getData() {
        return this.data;
    }
}
