/*
 * Holds an int code and a LearnAllData payload. This class has no setter for code; setData
 * replaces only the payload.
 */
package com.sy.westudy.learntime.bean;

/**
 * Reply envelope {code, message, data}; data is {@code LearnAllData}.
 */
public class LearnAllTimeResponse {
    private int code;
    private LearnAllData data;

    public int getCode() {
        return this.code;
    }

    public LearnAllData getData() {
        return this.data;
    }

    public void setData(LearnAllData data) {
        this.data = data;
    }
}
