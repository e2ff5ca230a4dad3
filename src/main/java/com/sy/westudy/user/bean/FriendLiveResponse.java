/*
 * data is null rather than an empty list when absent, so callers check it before iterating.
 */
package com.sy.westudy.user.bean;

import java.util.List;

/**
 * Reply envelope {code, message, data}; data is {@code List<FriendLiveBean>}.
 */
public class FriendLiveResponse {
    private int code;
    private List<FriendLiveBean> data;

    public int getCode() {
        return this.code;
    }

    public List<FriendLiveBean> getData() {
        return this.data;
    }
}
