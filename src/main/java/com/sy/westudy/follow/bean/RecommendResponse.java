/*
 * Read-only holder; nothing here assigns the fields, so unfilled it gives code 0 and a null list,
 * not an empty one.
 */
package com.sy.westudy.follow.bean;

import java.util.List;

/**
 * Reply envelope {code, message, data}; data is {@code List<RecommendBean>}.
 */
public class RecommendResponse {
    private int code;
    private List<RecommendBean> data;

    public int getCode() {
        return this.code;
    }

    public List<RecommendBean> getData() {
        return this.data;
    }
}
