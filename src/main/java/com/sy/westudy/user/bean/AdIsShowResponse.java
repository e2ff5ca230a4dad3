/*
 * Read-only envelope: no setter or constructor, so a missing code reads 0 and missing data null.
 */
package com.sy.westudy.user.bean;

/**
 * Reply envelope {code, message, data}; data is {@code AdIsShowData}.
 */
public class AdIsShowResponse {
    private int code;
    private AdIsShowData data;

    public int getCode() {
        return this.code;
    }

    public AdIsShowData getData() {
        return this.data;
    }
}
