/*
 * Read-only holder of a reply whose data is a list of RecentChat.
 */
package com.sy.westudy.live.bean;

import java.util.List;

/**
 * Reply envelope {code, message, data}; data is {@code List<RecentChat>}.
 */
public class RecentChatResponse {
    private int code;
    private List<RecentChat> data;

    public int getCode() {
        return this.code;
    }

    public List<RecentChat> getData() {
        return this.data;
    }
}
