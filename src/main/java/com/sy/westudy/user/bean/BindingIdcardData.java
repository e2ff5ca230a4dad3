/*
 * Code and data have getters only; data is null when absent, so callers check it before reading.
 */
package com.sy.westudy.user.bean;

/**
 * Reply envelope {code, message, data}; data is {@code BindingIdcardBean}.
 */
public class BindingIdcardData {
    private int code;
    private BindingIdcardBean data;

    public int getCode() {
        return this.code;
    }

    public BindingIdcardBean getData() {
        return this.data;
    }
}
