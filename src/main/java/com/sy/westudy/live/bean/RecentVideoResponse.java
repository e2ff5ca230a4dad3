/*
 * Read-only holder of a reply whose data is a list of RecentVideo.
 */
package com.sy.westudy.live.bean;

import java.util.List;

/**
 * Reply envelope {code, message, data}; data is {@code List<RecentVideo>}.
 */
public class RecentVideoResponse {
    private int code;
    private List<RecentVideo> data;

    public int getCode() {
        return this.code;
    }

    public List<RecentVideo> getData() {
        return this.data;
    }
}
