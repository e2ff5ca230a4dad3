/*
 * Getters only; until something fills the fields, getCode is 0 and getData is null.
 */
package com.sy.westudy.group.bean;

/**
 * Reply envelope {code, message, data}; data is {@code DakaTaotaiData}.
 */
public class DakaTaotaiResponse {
    private int code;
    private DakaTaotaiData data;

    public int getCode() {
        return this.code;
    }

    public DakaTaotaiData getData() {
        return this.data;
    }
}
