/*
 * Two read-only strings; body and outTradeNo stay null when the reply omits them, and nothing here
 * can change them.
 */
package com.sy.westudy.user.bean;

/**
 * Alipay order as created by the server; body is the signed order string handed to the Alipay SDK.
 */
public class AlipayOrderInfo {
    private String body;
    private String outTradeNo;

    public String getBody() {
        return this.body;
    }

    public String getOutTradeNo() {
        return this.outTradeNo;
    }
}
