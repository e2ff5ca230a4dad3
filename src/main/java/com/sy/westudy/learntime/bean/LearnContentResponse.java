/*
 * Holds an int code and a single LearnContentBean payload. Only the payload has a setter, so
 * callers can replace it but not the code.
 */
package com.sy.westudy.learntime.bean;

/**
 * Reply envelope {code, message, data}; data is {@code LearnContentBean}.
 */
public class LearnContentResponse {
    private int code;
    private LearnContentBean data;

    public int getCode() {
        return this.code;
    }

    public LearnContentBean getData() {
        return this.data;
    }

    public void setData(LearnContentBean data) {
        this.data = data;
    }
}
