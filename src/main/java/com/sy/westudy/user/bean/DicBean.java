/*
 * An id and data pair with getters only; absent fields read as 0 and null.
 */
package com.sy.westudy.user.bean;

/**
 * One dictionary entry; for the learn icons data is the icon url.
 */
public class DicBean {
    private String data;
    private int id;

    public String getData() {
        return this.data;
    }

    public int getId() {
        return this.id;
    }
}
