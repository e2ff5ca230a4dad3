/*
 * Exposes a reply's code and its reply payload. The int code reads 0 when unset, and the data can
 * be null.
 */
package com.sy.westudy.message.bean;

/**
 * Reply envelope {code, message, data}; data is {@code MessageReplyData}.
 */
public class MessageReplyReponse {
    private int code;
    private MessageReplyData data;

    public int getCode() {
        return this.code;
    }

    public MessageReplyData getData() {
        return this.data;
    }
}
