/*
 * No setters or constructor assign these fields; an unfilled instance reports code 0 and null
 * data.
 */
package com.sy.westudy.follow.bean;

/**
 * Reply envelope {code, message, data}; data is {@code SearchData}.
 */
public class SearchResponse {
    private int code;
    private SearchData data;

    public int getCode() {
        return this.code;
    }

    public SearchData getData() {
        return this.data;
    }
}
