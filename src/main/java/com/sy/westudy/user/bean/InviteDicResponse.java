/*
 * Read-only envelope; code defaults to 0 and data to null when the reply lacks them.
 */
package com.sy.westudy.user.bean;

/**
 * Reply envelope {code, message, data}; data is {@code InviteDicData}.
 */
public class InviteDicResponse {
    private int code;
    private InviteDicData data;

    public int getCode() {
        return this.code;
    }

    public InviteDicData getData() {
        return this.data;
    }
}
