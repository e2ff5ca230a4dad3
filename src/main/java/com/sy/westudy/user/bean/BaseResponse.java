/*
 * Getters only; message is null and code 0 when the reply lacks them, so check message before use.
 */
package com.sy.westudy.user.bean;

/**
 * Reply envelope {code, message, data}; callers read only code and message.
 */
public class BaseResponse {
    private int code;
    private String message;

    public int getCode() {
        return this.code;
    }

    public String getMessage() {
        return this.message;
    }
}
