/*
 * Exposes the learning-duration sum reply read-only; code defaults to 0 and data to null until
 * mapped.
 */
package com.sy.westudy.user.bean;

/**
 * Reply envelope {code, message, data}; data is {@code UserLearnDuraSumData}.
 */
public class UserLearnDuraSumResponse {
    private int code;
    private UserLearnDuraSumData data;

    public int getCode() {
        return this.code;
    }

    public UserLearnDuraSumData getData() {
        return this.data;
    }
}
