/*
 * Carries one ad entry of eight strings and an int state; each is stored and returned as given
 * through its getter and setter, with no validation.
 */
package com.sy.westudy.user.bean;

public class AdStateBean {
    /**
     * Kept as text, so any day count must be parsed by the caller; null until set.
     */
    private String adDays;
    private String adDes;
    private String adImg;
    private String adTitle;
    private String adUrl;
    private String arrowUrl;
    private String h5Title;
    private String meAdType;
    /**
     * Primitive, so it reads 0 when never set and cannot be null; no range is enforced here.
     */
    private int state;

    public String getAdDays() {
        return adDays;
    }

    public String getAdDes() {
        return adDes;
    }

    public String getAdImg() {
        return adImg;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public String getArrowUrl() {
        return arrowUrl;
    }

    public String getH5Title() {
        return h5Title;
    }

    public String getMeAdType() {
        return meAdType;
    }

    public int getState() {
        return state;
    }

    public void setAdDays(String adDays) {
        this.adDays = adDays;
    }

    public void setAdDes(String adDes) {
        this.adDes = adDes;
    }

    public void setAdImg(String adImg) {
        this.adImg = adImg;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public void setArrowUrl(String arrowUrl) {
        this.arrowUrl = arrowUrl;
    }

    public void setH5Title(String h5Title) {
        this.h5Title = h5Title;
    }

    public void setMeAdType(String meAdType) {
        this.meAdType = meAdType;
    }

    /**
     * Accepts any int, including negatives; what each value means is left to callers.
     */
    public void setState(int state) {
        this.state = state;
    }
}
