/*
 * Exposes a reply's code and its system-notice payload. The int code reads 0 when unset, and the
 * data can be null.
 */
package com.sy.westudy.message.bean;

/**
 * Reply envelope {code, message, data}; data is {@code SystemMessageData}.
 */
public class SystemMessageResponse {
    private int code;
    private SystemMessageData data;

    public int getCode() {
        return this.code;
    }

    public SystemMessageData getData() {
        return this.data;
    }
}
