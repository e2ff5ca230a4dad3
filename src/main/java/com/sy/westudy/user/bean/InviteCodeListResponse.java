/*
 * Getters only; data stays null when the reply omits it, so check it before reading the codes.
 */
package com.sy.westudy.user.bean;

/**
 * Reply envelope {code, message, data}; data is {@code InviteCodeData}.
 */
public class InviteCodeListResponse {
    private int code;
    private InviteCodeData data;

    public int getCode() {
        return this.code;
    }

    public InviteCodeData getData() {
        return this.data;
    }
}
