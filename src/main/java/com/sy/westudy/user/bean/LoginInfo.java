/*
 * Holds the token exactly as parsed; the getter returns it unchanged, with nothing added here.
 */
package com.sy.westudy.user.bean;

/**
 * Token pair handed back by a login; access_token is stored with a "bearer " prefix.
 */
public class LoginInfo {
    private String access_token;

    public String getAccess_token() {
        return this.access_token;
    }
}
