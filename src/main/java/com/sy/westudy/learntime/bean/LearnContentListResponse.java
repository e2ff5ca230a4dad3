/*
 * Holds an int code and a list of LearnContentBean items. getData returns null, not an empty list,
 * when nothing was assigned.
 */
package com.sy.westudy.learntime.bean;

import java.util.List;

/**
 * Reply envelope {code, message, data}; data is {@code List<LearnContentBean>}.
 */
public class LearnContentListResponse {
    private int code;
    private List<LearnContentBean> data;

    public int getCode() {
        return this.code;
    }

    public List<LearnContentBean> getData() {
        return this.data;
    }
}
