/*
 * Holds three read-only strings, icon, name and url. Each is null until assigned, and none is
 * checked for format.
 */
package com.sy.westudy.learntime.bean;

/**
 * A background track for the focus timer.
 */
public class LearnTimeMusicBean {
    private String icon;
    private String name;
    private String url;

    public String getIcon() {
        return this.icon;
    }

    public String getName() {
        return this.name;
    }

    public String getUrl() {
        return this.url;
    }
}
