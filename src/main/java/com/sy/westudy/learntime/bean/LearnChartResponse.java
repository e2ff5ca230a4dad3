/*
 * Holds an int code and a LearnChartData payload, both read-only; data is null unless assigned.
 */
package com.sy.westudy.learntime.bean;

/**
 * Reply envelope {code, message, data}; data is {@code LearnChartData}.
 */
public class LearnChartResponse {
    private int code;
    private LearnChartData data;

    public int getCode() {
        return this.code;
    }

    public LearnChartData getData() {
        return this.data;
    }
}
