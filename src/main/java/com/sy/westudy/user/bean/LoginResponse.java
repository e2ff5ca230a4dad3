/*
 * Getters only over code, message and data; absent fields read 0 or null, so message and data need
 * null checks.
 */
package com.sy.westudy.user.bean;

/**
 * Reply envelope {code, message, data}; data is {@code LoginInfo}.
 */
public class LoginResponse {
    private int code;
    private String message;
    private LoginInfo data;

    public int getCode() {
        return this.code;
    }

    public String getMessage() {
        return this.message;
    }

    public LoginInfo getData() {
        return this.data;
    }
}
