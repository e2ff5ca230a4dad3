/*
 * Keeps only the int status and the message, and maps no data field.
 */
package com.sy.westudy.diary.bean;

/**
 * Reply envelope {code, message, data}; callers read only code and message.
 */
public class PostDiaryResponse {
    private int code;
    private String message;

    public int getCode() {
        return this.code;
    }

    public String getMessage() {
        return this.message;
    }
}
