/*
 * Code, message and data have getters only; absent ones read 0 or null, so data needs a null
 * check.
 */
package com.sy.westudy.user.bean;

/**
 * Reply envelope {code, message, data}; data is {@code PersonalInfo}.
 */
public class PersonalInfoResponse {
    private int code;
    private String message;
    private PersonalInfo data;

    public int getCode() {
        return this.code;
    }

    public String getMessage() {
        return this.message;
    }

    public PersonalInfo getData() {
        return this.data;
    }
}
