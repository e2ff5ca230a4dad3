/*
 * Keeps the int status and one DiaryZanData page, exposed only through getters.
 */
package com.sy.westudy.diary.bean;

/**
 * Reply envelope {code, message, data}; data is {@code DiaryZanData}.
 */
public class DiaryZanResponse {
    private int code;
    private DiaryZanData data;

    public int getCode() {
        return this.code;
    }

    public DiaryZanData getData() {
        return this.data;
    }
}
