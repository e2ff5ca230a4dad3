/*
 * Boxed Integer code: unfilled, getCode returns null, not 0, and getData returns null too.
 */
package com.sy.westudy.group.bean;

/**
 * Reply envelope {code, message, data}; data is {@code GroupInfo}.
 */
public class GroupInfoResponse {
    private Integer code;
    private GroupInfo data;

    public Integer getCode() {
        return this.code;
    }

    public GroupInfo getData() {
        return this.data;
    }
}
