/*
 * Keeps the int status and one TopicDetailData, readable only through getters.
 */
package com.sy.westudy.diary.bean;

/**
 * Reply envelope {code, message, data}; data is {@code TopicDetailData}.
 */
public class TopicDetailResponse {
    private int code;
    private TopicDetailData data;

    public int getCode() {
        return this.code;
    }

    public TopicDetailData getData() {
        return this.data;
    }
}
