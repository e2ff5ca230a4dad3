/*
 * Holder of a reply whose data is a boxed Integer, so an absent value reads as null rather than 0.
 */
package com.sy.westudy.live.bean;

/**
 * Reply envelope {code, message, data}; data is {@code Integer}.
 */
public class QuickJoinResponse {
    private int code;
    private Integer data;

    public int getCode() {
        return this.code;
    }

    public Integer getData() {
        return this.data;
    }
}
