/*
 * Mutable data holder for a user's VIP record: a row id, the owning user id, used and total time,
 * current and overall expiry dates, remaining days in the current period, a validity date, a
 * status code, and creation and update times. Each field has a plain getter and setter with no
 * validation, so any field never set keeps its Java default. VipProgressBean has these same fields
 * with the same names and types, plus its own extra ones.
 */
package com.sy.westudy.user.bean;

public class VipUserInfo {
    private int id;
    /**
     * A long, unlike the int row id, matching the userId type in VipProgressBean.
     */
    private long userId;
    private int totalTime;
    private int useredTime;
    private String currExpireDate;
    private int currRemainDays;
    private String expireDate;
    private String validDate;
    private int status;
    private String createTime;
    private String updateTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public int getUseredTime() {
        return useredTime;
    }

    public void setUseredTime(int useredTime) {
        this.useredTime = useredTime;
    }

    public String getCurrExpireDate() {
        return currExpireDate;
    }

    public void setCurrExpireDate(String currExpireDate) {
        this.currExpireDate = currExpireDate;
    }

    public int getCurrRemainDays() {
        return currRemainDays;
    }

    public void setCurrRemainDays(int currRemainDays) {
        this.currRemainDays = currRemainDays;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public String getValidDate() {
        return validDate;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
