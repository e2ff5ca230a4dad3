/*
 * Code is an Integer, so a missing code reads as null and unboxing it to int throws
 * NullPointerException.
 */
package com.sy.westudy.group.bean;

/**
 * Reply envelope {code, message, data}; data is {@code DakaGroupDetailData}.
 */
public class DakaGroupDetailResponse {
    private Integer code;
    private DakaGroupDetailData data;

    public Integer getCode() {
        return this.code;
    }

    public DakaGroupDetailData getData() {
        return this.data;
    }
}
