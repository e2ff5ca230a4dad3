/*
 * Read-only holder of an upload reply carrying code, message and one RecentVideo as data.
 */
package com.sy.westudy.live.bean;

/**
 * Reply envelope {code, message, data}; data is {@code RecentVideo}.
 */
public class UploadVideoResponse {
    private int code;
    private String message;
    private RecentVideo data;

    public int getCode() {
        return this.code;
    }

    public String getMessage() {
        return this.message;
    }

    public RecentVideo getData() {
        return this.data;
    }
}
