/*
 * Fields are only read through getters; code defaults to 0 and data to null when absent.
 */
package com.sy.westudy.user.bean;

/**
 * Reply envelope {code, message, data}; data is {@code AlipayOrderInfo}.
 */
public class AlipayOrderResponse {
    private int code;
    private AlipayOrderInfo data;

    public int getCode() {
        return this.code;
    }

    public AlipayOrderInfo getData() {
        return this.data;
    }
}
