/*
 * Exposes the version reply read-only; data is null until a mapper fills it.
 */
package com.sy.westudy.user.bean;

/**
 * Reply envelope {code, message, data}; data is {@code TipData}.
 */
public class VersionResponse {
    private int code;
    private TipData data;

    public int getCode() {
        return this.code;
    }

    public TipData getData() {
        return this.data;
    }
}
