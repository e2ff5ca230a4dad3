/*
 * Read-only holder of a reply whose data is one LiveSocketData object.
 */
package com.sy.westudy.live.bean;

/**
 * Reply envelope {code, message, data}; data is {@code LiveSocketData}.
 */
public class LiveSocketResponse {
    private int code;
    private LiveSocketData data;

    public int getCode() {
        return this.code;
    }

    public LiveSocketData getData() {
        return this.data;
    }
}
