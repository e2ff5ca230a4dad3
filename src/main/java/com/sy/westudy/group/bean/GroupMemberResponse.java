/*
 * Getter-only reply; left unfilled, it reports code 0 and a null GroupMemberData.
 */
package com.sy.westudy.group.bean;

/**
 * Reply envelope {code, message, data}; data is {@code GroupMemberData}.
 */
public class GroupMemberResponse {
    private int code;
    private GroupMemberData data;

    public int getCode() {
        return this.code;
    }

    public GroupMemberData getData() {
        return this.data;
    }
}
