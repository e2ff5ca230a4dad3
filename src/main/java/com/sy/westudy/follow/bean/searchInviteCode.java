/*
 * Read-only holder of user profiles; nothing here assigns the fields, so unfilled it yields code 0
 * and a null list.
 */
package com.sy.westudy.follow.bean;

import com.sy.westudy.user.bean.PersonalInfo;
import java.util.List;

/**
 * Reply envelope {code, message, data}; data is {@code List<PersonalInfo>}.
 */
public class searchInviteCode {
    private int code;
    private List<PersonalInfo> data;

    public int getCode() {
        return this.code;
    }

    public List<PersonalInfo> getData() {
        return this.data;
    }
}
