/*
 * Holds an int code and a list of LearnBgTextBean items. No default list is assigned, so getData
 * returns null until data is set.
 */
package com.sy.westudy.learntime.bean;

import java.util.List;

/**
 * Reply envelope {code, message, data}; data is {@code List<LearnBgTextBean>}.
 */
public class LearnBgTextResponse {
    private int code;
    private List<LearnBgTextBean> data;

    public int getCode() {
        return this.code;
    }

    public List<LearnBgTextBean> getData() {
        return this.data;
    }
}
