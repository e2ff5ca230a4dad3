/*
 * Exposes the code, message and conversation list of one reply through getters only. Unlike the
 * int codes of most envelopes, this code is boxed, so a caller that unboxes it must handle null.
 */
package com.sy.westudy.message.bean;

import java.util.List;

/**
 * Reply envelope {code, message, data} of GET westudy-message/message; data is the user's
 * conversation list, read by MessageManagerService.
 */
public class MessageResponse {
    private Integer code;
    private String message;
    private List<MessageBean> data;

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns the held list itself, so callers share one list.
     */
    public List<MessageBean> getData() {
        return data;
    }
}
