/*
 * Holds the server-made order as eight strings that are only readable through getters, with no
 * setters or constructor assignment, so a reflective mapper must fill them and unset ones stay
 * null.
 */
package com.sy.westudy.user.bean;

/**
 * WeChat Pay order as created by the server; the fields feed the WeChat PayReq, outTradeNo is kept to poll the order status.
 */
public class WechatPayOrderInfo {
    private String appid;
    private String noncestr;
    private String outTradeNo;
    /**
     * The field is named packages and its getter is getPackages, so any mapping must use that
     * spelling.
     */
    private String packages;
    private String partnerid;
    private String prepayid;
    private String sign;
    /**
     * The timestamp is kept as text, not a number, so it is passed on unchanged.
     */
    private String timestamp;

    public String getAppid() {
        return this.appid;
    }

    public String getNoncestr() {
        return this.noncestr;
    }

    public String getOutTradeNo() {
        return this.outTradeNo;
    }

    public String getPackages() {
        return this.packages;
    }

    public String getPartnerid() {
        return this.partnerid;
    }

    public String getPrepayid() {
        return this.prepayid;
    }

    public String getSign() {
        return this.sign;
    }

    public String getTimestamp() {
        return this.timestamp;
    }
}
