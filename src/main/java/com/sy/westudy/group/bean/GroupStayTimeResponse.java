/*
 * Data is a boxed Float, so a missing value reads as null and unboxing throws.
 */
package com.sy.westudy.group.bean;

/**
 * Reply envelope {code, message, data}; data is {@code Float}.
 */
public class GroupStayTimeResponse {
    private int code;
    private Float data;

    public int getCode() {
        return this.code;
    }

    public Float getData() {
        return this.data;
    }
}
