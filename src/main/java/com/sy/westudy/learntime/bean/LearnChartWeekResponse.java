/*
 * Holds an int code and a LearnChartWeekData payload, both read-only; unset, they read as 0 and
 * null.
 */
package com.sy.westudy.learntime.bean;

/**
 * Reply envelope {code, message, data}; data is {@code LearnChartWeekData}.
 */
public class LearnChartWeekResponse {
    private int code;
    private LearnChartWeekData data;

    public int getCode() {
        return this.code;
    }

    public LearnChartWeekData getData() {
        return this.data;
    }
}
