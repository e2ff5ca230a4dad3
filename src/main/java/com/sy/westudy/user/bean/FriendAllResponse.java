/*
 * Code and data come only through getters; data stays null when absent, and code stays 0.
 */
package com.sy.westudy.user.bean;

/**
 * Reply envelope {code, message, data}; data is {@code FriendSortData}.
 */
public class FriendAllResponse {
    private int code;
    private FriendSortData data;

    public int getCode() {
        return this.code;
    }

    public FriendSortData getData() {
        return this.data;
    }
}
