/*
 * Keeps the int status and one TopicHotData, exposed only through getters.
 */
package com.sy.westudy.diary.bean;

/**
 * Reply envelope {code, message, data}; data is {@code TopicHotData}.
 */
public class TopicHotResponse {
    private int code;
    private TopicHotData data;

    public int getCode() {
        return this.code;
    }

    public TopicHotData getData() {
        return this.data;
    }
}
