/*
 * Keeps the status and the DiaryListData. Here code is a boxed Integer that stays null, not 0,
 * when never filled.
 */
package com.sy.westudy.diary.bean;

/**
 * Reply envelope {code, message, data}; data is {@code DiaryListData}.
 */
public class DiaryListResponse {
    private Integer code;
    private DiaryListData data;

    public Integer getCode() {
        return this.code;
    }

    public DiaryListData getData() {
        return this.data;
    }
}
