/*
 * Read-only holder of a reply whose data is one LearnTime object.
 */
package com.sy.westudy.live.bean;

/**
 * Reply envelope {code, message, data}; data is {@code LearnTime}.
 */
public class LearnTimeResponse {
    private int code;
    private LearnTime data;

    public int getCode() {
        return this.code;
    }

    public LearnTime getData() {
        return this.data;
    }
}
