/*
 * Mutable holder for one zan user's avatar and name, with the same shape as CardUserInfo; both
 * fields stay null until their setters run.
 */
package com.sy.westudy.learntime.bean;

public class ZanUserInfo {
    private String zanUserAvatar;
    private String zanUserName;

    public String getZanUserAvatar() {
        return zanUserAvatar;
    }

    public String getZanUserName() {
        return zanUserName;
    }

    public void setZanUserAvatar(String zanUserAvatar) {
        this.zanUserAvatar = zanUserAvatar;
    }

    public void setZanUserName(String zanUserName) {
        this.zanUserName = zanUserName;
    }
}
