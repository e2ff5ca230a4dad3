/*
 * data is null, not an empty list, when the reply omits it; the list is returned as held.
 */
package com.sy.westudy.user.bean;

import java.util.List;

/**
 * Reply envelope {code, message, data}; data is {@code List<EventListData>}.
 */
public class EventListResponse {
    private int code;
    private List<EventListData> data;

    public int getCode() {
        return this.code;
    }

    public List<EventListData> getData() {
        return this.data;
    }
}
