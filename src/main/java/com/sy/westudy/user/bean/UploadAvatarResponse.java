/*
 * Exposes the avatar upload reply read-only; data is a plain string, and each field stays null or
 * 0 until mapped.
 */
package com.sy.westudy.user.bean;

/**
 * Reply envelope {code, message, data}; data is {@code String}.
 */
public class UploadAvatarResponse {
    private int code;
    private String message;
    private String data;

    public int getCode() {
        return this.code;
    }

    public String getMessage() {
        return this.message;
    }

    public String getData() {
        return this.data;
    }
}
