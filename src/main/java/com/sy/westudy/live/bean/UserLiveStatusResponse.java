/*
 * Read-only holder of a reply whose data is one UserLiveStatusData object.
 */
package com.sy.westudy.live.bean;

/**
 * Reply envelope {code, message, data}; data is {@code UserLiveStatusData}.
 */
public class UserLiveStatusResponse {
    private int code;
    private UserLiveStatusData data;

    public int getCode() {
        return this.code;
    }

    public UserLiveStatusData getData() {
        return this.data;
    }
}
