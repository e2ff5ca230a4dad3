/*
 * Exposes the registration token read-only; it stays null unless filled reflectively.
 */
package com.sy.westudy.user.bean;

/**
 * Token handed back by a registration.
 */
public class RegisterBean {
    private String access_token;

    public String getAccess_token() {
        return this.access_token;
    }
}
