/*
 * Read-only envelope; callers null-check data, which stays null if the reply omits it.
 */
package com.sy.westudy.user.bean;

/**
 * Reply envelope {code, message, data}; data is {@code FollowData}.
 */
public class FollowResponse {
    private int code;
    private FollowData data;

    public int getCode() {
        return this.code;
    }

    public FollowData getData() {
        return this.data;
    }
}
