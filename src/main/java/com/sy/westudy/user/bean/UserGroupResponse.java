/*
 * Unlike the other envelopes, code is a boxed Integer, so getCode returns null when unset, and
 * unboxing that result then throws.
 */
package com.sy.westudy.user.bean;

import java.util.List;

/**
 * Reply envelope {code, message, data}; data is {@code List<UserGroupBean>}.
 */
public class UserGroupResponse {
    private Integer code;
    private List<UserGroupBean> data;

    public Integer getCode() {
        return this.code;
    }

    public List<UserGroupBean> getData() {
        return this.data;
    }
}
