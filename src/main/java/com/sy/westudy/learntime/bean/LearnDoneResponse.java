/*
 * Holds an int code, a message string and a LearnDoneData payload, all read-only. Unset fields
 * read as 0 or null.
 */
package com.sy.westudy.learntime.bean;

/**
 * Reply envelope {code, message, data}; data is {@code LearnDoneData}.
 */
public class LearnDoneResponse {
    private int code;
    private String message;
    private LearnDoneData data;

    public int getCode() {
        return this.code;
    }

    public String getMessage() {
        return this.message;
    }

    public LearnDoneData getData() {
        return this.data;
    }
}
