/*
 * Holds a status code, a message and a CommentBean. With no setters or constructor, only
 * reflective parsing fills these fields.
 */
package com.sy.westudy.diary.bean;

/**
 * Reply envelope {code, message, data}; data is {@code CommentBean}.
 */
public class CommentResponse {
    private int code;
    private String message;
    private CommentBean data;

    public int getCode() {
        return this.code;
    }

    public String getMessage() {
        return this.message;
    }

    public CommentBean getData() {
        return this.data;
    }
}
