/*
 * Read-only envelope whose data stays null when the reply omits it; code then defaults to 0.
 */
package com.sy.westudy.user.bean;

/**
 * Reply envelope {code, message, data}; data is {@code DailyTaskData}.
 */
public class DailyTaskResponse {
    private int code;
    private DailyTaskData data;

    public int getCode() {
        return this.code;
    }

    public DailyTaskData getData() {
        return this.data;
    }
}
