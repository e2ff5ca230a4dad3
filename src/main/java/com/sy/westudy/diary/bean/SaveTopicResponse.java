/*
 * Keeps status, message and a SaveTopicData. It has no setters, so the values come only from
 * parsing.
 */
package com.sy.westudy.diary.bean;

/**
 * Reply envelope {code, message, data}; data is {@code SaveTopicData}.
 */
public class SaveTopicResponse {
    private int code;
    private String message;
    private SaveTopicData data;

    public int getCode() {
        return this.code;
    }

    public String getMessage() {
        return this.message;
    }

    public SaveTopicData getData() {
        return this.data;
    }
}
