/*
 * A single read-only code, which reads 0 if the reply has none.
 */
package com.sy.westudy.user.bean;

/**
 * Reply envelope {code, message, data}; callers read only the code.
 */
public class BindInviteCodeResponse {
    private int code;

    public int getCode() {
        return this.code;
    }
}
