/*
 * Exposes the target list reply read-only; data is null, not an empty list, when never set.
 */
package com.sy.westudy.user.bean;

import java.util.List;

/**
 * Reply envelope {code, message, data}; data is {@code List<TargetData>}.
 */
public class TargetResponse {
    private int code;
    private List<TargetData> data;

    public int getCode() {
        return this.code;
    }

    public List<TargetData> getData() {
        return this.data;
    }
}
