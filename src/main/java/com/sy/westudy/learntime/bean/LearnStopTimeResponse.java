/*
 * Holds an int code and a LearnStopData payload, read-only; data is null unless assigned.
 */
package com.sy.westudy.learntime.bean;

/**
 * Reply envelope {code, message, data}; data is {@code LearnStopData}.
 */
public class LearnStopTimeResponse {
    private int code;
    private LearnStopData data;

    public int getCode() {
        return this.code;
    }

    public LearnStopData getData() {
        return this.data;
    }
}
