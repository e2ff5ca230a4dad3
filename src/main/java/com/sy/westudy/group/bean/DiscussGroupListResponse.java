/*
 * Because code is boxed, an absent code is null rather than 0, and auto-unboxing it throws.
 */
package com.sy.westudy.group.bean;

/**
 * Reply envelope {code, message, data}; data is {@code DiscussGroupListData}.
 */
public class DiscussGroupListResponse {
    private Integer code;
    private DiscussGroupListData data;

    public Integer getCode() {
        return this.code;
    }

    public DiscussGroupListData getData() {
        return this.data;
    }
}
