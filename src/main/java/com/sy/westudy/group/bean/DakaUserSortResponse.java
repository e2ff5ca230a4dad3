/*
 * Nothing in this class assigns its fields, so an unfilled reply reads as code 0 with null data.
 */
package com.sy.westudy.group.bean;

/**
 * Reply envelope {code, message, data}; data is {@code DakaUserSortData}.
 */
public class DakaUserSortResponse {
    private int code;
    private DakaUserSortData data;

    public int getCode() {
        return this.code;
    }

    public DakaUserSortData getData() {
        return this.data;
    }
}
