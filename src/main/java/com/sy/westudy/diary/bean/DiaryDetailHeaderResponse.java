/*
 * Keeps only the int status and the DiaryBean; code reads 0 and data null until filled.
 */
package com.sy.westudy.diary.bean;

/**
 * Reply envelope {code, message, data}; data is {@code DiaryBean}.
 */
public class DiaryDetailHeaderResponse {
    private int code;
    private DiaryBean data;

    public int getCode() {
        return this.code;
    }

    public DiaryBean getData() {
        return this.data;
    }
}
