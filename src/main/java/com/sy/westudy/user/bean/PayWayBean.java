/*
 * Only the code is read; it is null when the field is absent.
 */
package com.sy.westudy.user.bean;

/**
 * A pay method the server offers; code is "ALIPAY" or "WECHAT".
 */
public class PayWayBean {
    private String code;

    public String getCode() {
        return this.code;
    }
}
