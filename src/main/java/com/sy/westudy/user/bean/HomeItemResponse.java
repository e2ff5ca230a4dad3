/*
 * Wraps a home-item reply as a numeric code, a text message kept in messge, and a HomeItemData
 * payload of rows and total. All three fields start as null.
 */
package com.sy.westudy.user.bean;

public class HomeItemResponse {
    private Integer code;
    private HomeItemData data;
    private String messge;

    public Integer getCode() {
        return this.code;
    }

    public HomeItemData getData() {
        return this.data;
    }

    public String getMessge() {
        return this.messge;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setData(HomeItemData data) {
        this.data = data;
    }

    public void setMessge(String messge) {
        this.messge = messge;
    }
}
