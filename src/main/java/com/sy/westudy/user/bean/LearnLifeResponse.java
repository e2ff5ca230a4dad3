/*
 * data is null, not an empty list, when absent; code then reads 0, so check both.
 */
package com.sy.westudy.user.bean;

import java.util.List;

/**
 * Reply envelope {code, message, data}; data is {@code List<LearnLifeBean>}.
 */
public class LearnLifeResponse {
    private int code;
    private List<LearnLifeBean> data;

    public int getCode() {
        return this.code;
    }

    public List<LearnLifeBean> getData() {
        return this.data;
    }
}
