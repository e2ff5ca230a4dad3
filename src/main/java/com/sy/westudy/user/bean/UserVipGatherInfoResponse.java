/*
 * Exposes the VIP summary reply read-only; code defaults to 0 and data to null until mapped.
 */
package com.sy.westudy.user.bean;

/**
 * Reply envelope {code, message, data}; data is {@code UserVipGatherInfo}.
 */
public class UserVipGatherInfoResponse {
    private int code;
    private UserVipGatherInfo data;

    public int getCode() {
        return this.code;
    }

    public UserVipGatherInfo getData() {
        return this.data;
    }
}
