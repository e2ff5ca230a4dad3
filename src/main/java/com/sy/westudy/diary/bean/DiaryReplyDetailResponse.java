/*
 * Keeps the int status and a single DiaryReplyRows comment; the getters return the stored
 * references as they are.
 */
package com.sy.westudy.diary.bean;

/**
 * Reply envelope {code, message, data}; data is {@code DiaryReplyRows}.
 */
public class DiaryReplyDetailResponse {
    private int code;
    private DiaryReplyRows data;

    public int getCode() {
        return this.code;
    }

    public DiaryReplyRows getData() {
        return this.data;
    }
}
