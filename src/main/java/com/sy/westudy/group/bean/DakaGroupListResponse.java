/*
 * The Integer code may be null when unfilled; compare it with equals or check null before
 * unboxing.
 */
package com.sy.westudy.group.bean;

/**
 * Reply envelope {code, message, data}; data is {@code DakaGroupData}.
 */
public class DakaGroupListResponse {
    private Integer code;
    private DakaGroupData data;

    public Integer getCode() {
        return this.code;
    }

    public DakaGroupData getData() {
        return this.data;
    }
}
