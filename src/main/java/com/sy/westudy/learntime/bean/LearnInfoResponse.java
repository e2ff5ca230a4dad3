/*
 * Holds an int code and a LearnInfo payload, read-only; unset, they read as 0 and null.
 */
package com.sy.westudy.learntime.bean;

/**
 * Reply envelope {code, message, data}; data is {@code LearnInfo}.
 */
public class LearnInfoResponse {
    private int code;
    private LearnInfo data;

    public int getCode() {
        return this.code;
    }

    public LearnInfo getData() {
        return this.data;
    }
}
