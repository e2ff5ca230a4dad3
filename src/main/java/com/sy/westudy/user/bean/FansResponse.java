/*
 * Getters only; code reads 0 and data null whenever the reply leaves them out.
 */
package com.sy.westudy.user.bean;

/**
 * Reply envelope {code, message, data}; data is {@code FansData}.
 */
public class FansResponse {
    private int code;
    private FansData data;

    public int getCode() {
        return this.code;
    }

    public FansData getData() {
        return this.data;
    }
}
