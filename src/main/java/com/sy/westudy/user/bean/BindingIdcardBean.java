/*
 * Holds one record of personal fields (name, ID number, phone, sex, address), three image URLs, a
 * status with a reason, and two flags. Most fields are public and can be read or assigned
 * directly, bypassing the accessors; only isNeedIdNo is private.
 */
package com.sy.westudy.user.bean;

public class BindingIdcardBean {

    public String address;
    public String fanmianUrl;
    public int id;
    public String idNo;
    public String name;
    public String phone;
    public String reason;
    public String sex;
    public String shouchiUrl;
    /**
     * Primitive, so it reads 0 until set; reason is a separate field and is not cleared or checked
     * when status changes.
     */
    public int status;
    /**
     * A long while id is an int; apart from direct assignment, its only writer is setIdUserId.
     */
    public long userId;
    public String zhengmianUrl;
    /**
     * A String, not a boolean; reachable only through getisNeedIdNo and setisNeedIdNo, with those
     * exact spellings.
     */
    private String isNeedIdNo;
    public int isShow;

    public String getAddress() {
        return address;
    }

    public String getFanmianUrl() {
        return fanmianUrl;
    }

    public int getId() {
        return id;
    }

    public String getIdNo() {
        return idNo;
    }

    public int getIsShow() {
        return isShow;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getReason() {
        return reason;
    }

    public String getSex() {
        return sex;
    }

    public String getShouchiUrl() {
        return shouchiUrl;
    }

    public int getStatus() {
        return status;
    }

    public long getUserId() {
        return userId;
    }

    public String getZhengmianUrl() {
        return zhengmianUrl;
    }

    public String getisNeedIdNo() {
        return isNeedIdNo;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setFanmianUrl(String fanmianUrl) {
        this.fanmianUrl = fanmianUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    /**
     * This is the setter for userId; the class has no method named setUserId, so callers must use
     * this name.
     */
    public void setIdUserId(long userId) {
        this.userId = userId;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setShouchiUrl(String shouchiUrl) {
        this.shouchiUrl = shouchiUrl;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setZhengmianUrl(String zhengmianUrl) {
        this.zhengmianUrl = zhengmianUrl;
    }

    public void setisNeedIdNo(String isNeedIdNo) {
        this.isNeedIdNo = isNeedIdNo;
    }
}
