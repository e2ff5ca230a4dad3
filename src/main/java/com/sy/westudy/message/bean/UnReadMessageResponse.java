/*
 * Exposes a reply's code and the unread messages as SocketMessage items. Both are reference types,
 * so either may be null and should be checked before use.
 */
package com.sy.westudy.message.bean;

import com.sy.westudy.live.bean.SocketMessage;
import java.util.List;

/**
 * Reply envelope {code, message, data}; data is {@code List<SocketMessage>}.
 */
public class UnReadMessageResponse {
    private Integer code;
    private List<SocketMessage> data;

    public Integer getCode() {
        return this.code;
    }

    public List<SocketMessage> getData() {
        return this.data;
    }
}
