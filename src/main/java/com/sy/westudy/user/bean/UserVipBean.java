/*
 * Holds the expiry date as unparsed text; callers must parse it themselves.
 */
package com.sy.westudy.user.bean;

/**
 * The user's VIP record; validDate is the expiry date as the server sends it.
 */
public class UserVipBean {
    private String validDate;

    public String getValidDate() {
        return this.validDate;
    }
}
