/*
 * A read-only invite entry: no setter or constructor sets the fields, so absent ones stay at their
 * defaults, used false and the strings null.
 */
package com.sy.westudy.user.bean;

/**
 * One invite code of the user and whether it has been used.
 */
public class InviteCodeBean {
    private String code;
    private String link;
    private boolean used;
    private String userName;

    public String getCode() {
        return this.code;
    }

    public String getLink() {
        return this.link;
    }

    public boolean isUsed() {
        return this.used;
    }

    public String getUserName() {
        return this.userName;
    }
}
