/*
 * Exposes a reply's code and its maintenance payload. The int code reads 0 when unset, and the
 * data can be null.
 */
package com.sy.westudy.system.bean;

/**
 * Reply envelope {code, message, data}; data is {@code BackendMaintenData}.
 */
public class BackendMaintenResponse {
    private int code;
    private BackendMaintenData data;

    public int getCode() {
        return this.code;
    }

    public BackendMaintenData getData() {
        return this.data;
    }
}
