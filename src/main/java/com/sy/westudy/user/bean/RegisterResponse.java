/*
 * Exposes a registration reply's code, message and token envelope read-only; the fields keep their
 * defaults of 0 and null until mapped.
 */
package com.sy.westudy.user.bean;

/**
 * Reply envelope {code, message, data}; data is {@code RegisterBean}.
 */
public class RegisterResponse {
    private int code;
    private String message;
    private RegisterBean data;

    public int getCode() {
        return this.code;
    }

    public String getMessage() {
        return this.message;
    }

    public RegisterBean getData() {
        return this.data;
    }
}
