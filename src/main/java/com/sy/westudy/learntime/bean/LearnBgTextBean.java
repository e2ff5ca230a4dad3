/*
 * Pairs a copy text with a backgroundUrl under an int id and type. There is no validation, so the
 * strings stay null and the ints stay 0 until set.
 */
package com.sy.westudy.learntime.bean;

public class LearnBgTextBean {
    private int id;
    private String copy;
    private String backgroundUrl;
    private int type;

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public String getCopy() {
        return copy;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public void setCopy(String copy) {
        this.copy = copy;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }
}
