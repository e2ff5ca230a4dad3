/*
 * Getters only over code, message and data; a missing field reads as 0 or null, so data and
 * message need null checks.
 */
package com.sy.westudy.user.bean;

/**
 * Reply envelope {code, message, data}; data is {@code CheckInData}.
 */
public class CheckInResponse {
    private int code;
    private String message;
    private CheckInData data;

    public int getCode() {
        return this.code;
    }

    public String getMessage() {
        return this.message;
    }

    public CheckInData getData() {
        return this.data;
    }
}
