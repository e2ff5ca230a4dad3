/*
 * Exposes only the reply's code, as a boxed Integer that can be null.
 */
package com.sy.westudy.message.bean;

/**
 * Reply envelope {code, message, data}; callers read only the code.
 */
public class FriendIgnoreResponse {
    private Integer code;

    public Integer getCode() {
        return this.code;
    }
}
