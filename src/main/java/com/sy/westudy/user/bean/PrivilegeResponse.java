/*
 * Exposes the privilege list reply read-only; only code and data exist, both left 0 and null until
 * a reflective mapper fills them.
 */
package com.sy.westudy.user.bean;

import java.util.List;

/**
 * Reply envelope {code, message, data}; data is {@code List<PrivilegeBean>}.
 */
public class PrivilegeResponse {
    private int code;
    private List<PrivilegeBean> data;

    public int getCode() {
        return this.code;
    }

    public List<PrivilegeBean> getData() {
        return this.data;
    }
}
