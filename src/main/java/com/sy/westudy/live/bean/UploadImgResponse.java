/*
 * Read-only holder of an upload reply carrying code, message and a list of strings as data.
 */
package com.sy.westudy.live.bean;

import java.util.List;

/**
 * Reply envelope {code, message, data}; data is {@code List<String>}.
 */
public class UploadImgResponse {
    private int code;
    private String message;
    private List<String> data;

    public int getCode() {
        return this.code;
    }

    public String getMessage() {
        return this.message;
    }

    public List<String> getData() {
        return this.data;
    }
}
