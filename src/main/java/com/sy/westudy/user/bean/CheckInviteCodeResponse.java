/*
 * data is a boxed Integer, so it is null when absent, and unboxing it then would throw.
 */
package com.sy.westudy.user.bean;

/**
 * Reply envelope {code, message, data}; data is {@code Integer}.
 */
public class CheckInviteCodeResponse {
    private int code;
    private Integer data;

    public int getCode() {
        return this.code;
    }

    public Integer getData() {
        return this.data;
    }
}
