/*
 * Read-only envelope; a missing data field leaves it null and a missing code leaves it 0.
 */
package com.sy.westudy.user.bean;

/**
 * Reply envelope {code, message, data}; data is {@code BlackData}.
 */
public class BlackResponse {
    private int code;
    private BlackData data;

    public int getCode() {
        return this.code;
    }

    public BlackData getData() {
        return this.data;
    }
}
