/*
 * Read-only holder of a reply whose data is one NoVipLiveInfo object.
 */
package com.sy.westudy.live.bean;

/**
 * Reply envelope {code, message, data}; data is {@code NoVipLiveInfo}.
 */
public class NoVipLiveResponse {
    private int code;
    private NoVipLiveInfo data;

    public int getCode() {
        return this.code;
    }

    public NoVipLiveInfo getData() {
        return this.data;
    }
}
