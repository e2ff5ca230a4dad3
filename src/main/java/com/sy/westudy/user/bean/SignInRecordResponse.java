/*
 * Exposes the sign-in history reply read-only; code defaults to 0 and data to null until mapped.
 */
package com.sy.westudy.user.bean;

/**
 * Reply envelope {code, message, data}; data is {@code SignInRecordData}.
 */
public class SignInRecordResponse {
    private int code;
    private SignInRecordData data;

    public int getCode() {
        return this.code;
    }

    public SignInRecordData getData() {
        return this.data;
    }
}
