/*
 * Holds only an int code, which reads as 0 when unset.
 */
package com.sy.westudy.learntime.bean;

/**
 * Reply envelope {code, message, data}; callers read only the code.
 */
public class LearnStartTimeResponse {
    private int code;

    public int getCode() {
        return this.code;
    }
}
