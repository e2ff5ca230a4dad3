/*
 * Read-only reply holder; nothing here assigns its fields, so unfilled it gives code 0 and null
 * data.
 */
package com.sy.westudy.follow.bean;

/**
 * Reply envelope {code, message, data}; data is {@code FriendData}.
 */
public class FriendResponse {
    private int code;
    private FriendData data;

    public int getCode() {
        return this.code;
    }

    public FriendData getData() {
        return this.data;
    }
}
