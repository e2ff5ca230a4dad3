/*
 * Getters only; data is null rather than an empty list when absent, and message may be null too,
 * so callers check both.
 */
package com.sy.westudy.user.bean;

import java.util.List;

/**
 * Reply envelope {code, message, data}; data is {@code List<PayWayBean>}.
 */
public class PayWayResponse {
    private int code;
    private String message;
    private List<PayWayBean> data;

    public int getCode() {
        return this.code;
    }

    public String getMessage() {
        return this.message;
    }

    public List<PayWayBean> getData() {
        return this.data;
    }
}
