/*
 * Exposes a reply's code and its like payload. The int code reads 0 when unset, and the data can
 * be null.
 */
package com.sy.westudy.message.bean;

/**
 * Reply envelope {code, message, data}; data is {@code MessageZanData}.
 */
public class MessageZanResponse {
    private int code;
    private MessageZanData data;

    public int getCode() {
        return this.code;
    }

    public MessageZanData getData() {
        return this.data;
    }
}
