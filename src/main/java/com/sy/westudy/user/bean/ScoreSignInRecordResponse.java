/*
 * Exposes the points-history reply read-only; code defaults to 0 and data to null until a mapper
 * sets them.
 */
package com.sy.westudy.user.bean;

/**
 * Reply envelope {code, message, data}; data is {@code ScoreSignInRecordData}.
 */
public class ScoreSignInRecordResponse {
    private int code;
    private ScoreSignInRecordData data;

    public int getCode() {
        return this.code;
    }

    public ScoreSignInRecordData getData() {
        return this.data;
    }
}
