/*
 * Exposes a reply's code and its forward payload. The int code defaults to 0, and the data
 * reference can be null.
 */
package com.sy.westudy.message.bean;

/**
 * Reply envelope {code, message, data}; data is {@code MessageForwardData}.
 */
public class MessageForwardResponse {
    private int code;
    private MessageForwardData data;

    public int getCode() {
        return this.code;
    }

    public MessageForwardData getData() {
        return this.data;
    }
}
