/*
 * Read-only code, message and data; any that the reply omits reads 0 or null, so check before use.
 */
package com.sy.westudy.user.bean;

/**
 * Reply envelope {code, message, data}; data is {@code PayStatusData}.
 */
public class PayStatusResponse {
    private int code;
    private String message;
    private PayStatusData data;

    public int getCode() {
        return this.code;
    }

    public String getMessage() {
        return this.message;
    }

    public PayStatusData getData() {
        return this.data;
    }
}
