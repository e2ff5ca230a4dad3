/*
 * Read-only holder of a reply whose data is a list of RequestMic; it has no setters.
 */
package com.sy.westudy.live.bean;

import java.util.List;

/**
 * Reply envelope {code, message, data}; data is {@code List<RequestMic>}.
 */
public class ApplyListResponse {
    private int code;
    private List<RequestMic> data;

    public int getCode() {
        return this.code;
    }

    public List<RequestMic> getData() {
        return this.data;
    }
}
