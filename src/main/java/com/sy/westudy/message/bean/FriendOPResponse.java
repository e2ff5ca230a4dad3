/*
 * Exposes only the reply's code, as a primitive int that reads 0 until a value is set.
 */
package com.sy.westudy.message.bean;

/**
 * Reply envelope {code, message, data}; callers read only the code.
 */
public class FriendOPResponse {
    private int code;

    public int getCode() {
        return this.code;
    }
}
