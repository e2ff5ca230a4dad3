/*
 * Exposes only the status code of the study-duration update reply; it defaults to 0.
 */
package com.sy.westudy.user.bean;

/**
 * Reply envelope {code, message, data}; callers read only the code.
 */
public class UpdateDurationOfStudyBean {
    private int code;

    public int getCode() {
        return this.code;
    }
}
