/*
 * Exposes a reply's code and its friend-application payload. The code is a primitive int, so it
 * reads 0 when unset, while the payload can be null.
 */
package com.sy.westudy.message.bean;

/**
 * Reply envelope {code, message, data}; data is {@code MessageApplyFriendData}.
 */
public class MessageApplyFriendResponse {
    private int code;
    private MessageApplyFriendData data;

    public int getCode() {
        return this.code;
    }

    public MessageApplyFriendData getData() {
        return this.data;
    }
}
