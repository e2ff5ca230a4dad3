/*
 * Describes an app version notice: app name, latest and minimum supported versions, a url, tip
 * texts and a forceUpdate flag, each with a plain getter and setter.
 */
package com.sy.westudy.user.bean;

public class VersionData {

    private String app;
    private String forceTip;
    /**
     * Primitive boolean, so it reads false if never set.
     */
    private boolean forceUpdate;
    private Integer id;
    /**
     * Versions are plain strings and this class compares nothing, so any check of a running
     * version against latestVersion or minSupportVersion has to parse them first.
     */
    private String latestVersion;
    private String minSupportVersion;
    private String tip;
    private String url;

    public String getApp() {
        return app;
    }

    public String getForceTip() {
        return forceTip;
    }

    public Integer getId() {
        return id;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public String getMinSupportVersion() {
        return minSupportVersion;
    }

    public String getTip() {
        return tip;
    }

    public String getUrl() {
        return url;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public void setForceTip(String forceTip) {
        this.forceTip = forceTip;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public void setMinSupportVersion(String minSupportVersion) {
        this.minSupportVersion = minSupportVersion;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
