/*
 * Read-only holder of a reply whose data is one LiveListData object.
 */
package com.sy.westudy.live.bean;

/**
 * Reply envelope {code, message, data}; data is {@code LiveListData}.
 */
public class LiveListResponse {
    private int code;
    private LiveListData data;

    public int getCode() {
        return this.code;
    }

    public LiveListData getData() {
        return this.data;
    }
}
