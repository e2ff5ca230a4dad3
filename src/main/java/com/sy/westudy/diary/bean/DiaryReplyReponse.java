/*
 * Keeps the int status and one DiaryReplyData page, read only through the getters.
 */
package com.sy.westudy.diary.bean;

/**
 * Reply envelope {code, message, data}; data is {@code DiaryReplyData}.
 */
public class DiaryReplyReponse {
    private int code;
    private DiaryReplyData data;

    public int getCode() {
        return this.code;
    }

    public DiaryReplyData getData() {
        return this.data;
    }
}
