/*
 * Holds an int code and a list of LearnOverviewBean cells. getData returns null when no list was
 * assigned.
 */
package com.sy.westudy.learntime.bean;

import java.util.List;

/**
 * Reply envelope {code, message, data}; data is {@code List<LearnOverviewBean>}.
 */
public class LearnOverviewResponse {
    private int code;
    private List<LearnOverviewBean> data;

    public int getCode() {
        return this.code;
    }

    public List<LearnOverviewBean> getData() {
        return this.data;
    }
}
