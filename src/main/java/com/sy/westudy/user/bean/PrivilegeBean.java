/*
 * Three display strings with getters only; any of them is null when absent, so the views must
 * supply their own fallback.
 */
package com.sy.westudy.user.bean;

/**
 * One VIP privilege shown on the VIP page.
 */
public class PrivilegeBean {
    private String content;
    private String imageUrl;
    private String title;

    public String getContent() {
        return this.content;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getTitle() {
        return this.title;
    }
}
