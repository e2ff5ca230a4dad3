/*
 * Holds only the status code; unfilled, getCode returns 0.
 */
package com.sy.westudy.group.bean;

/**
 * Reply envelope {code, message, data}; callers read only the code.
 */
public class BaseStringResponse {
    private int code;

    public int getCode() {
        return this.code;
    }
}
