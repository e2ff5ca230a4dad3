/*
 * Holder of a reply whose data is a Data object; code and message have setters but data does not,
 * so a reply built in code has no data.
 */
package com.sy.westudy.live.bean;

/**
 * Reply envelope {code, message, data}; data is {@code Data}.
 */
public class LiveResponse {
    private int code;
    private String message;
    private Data data;

    public int getCode() {
        return this.code;
    }

    public String getMessage() {
        return this.message;
    }

    public Data getData() {
        return this.data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
