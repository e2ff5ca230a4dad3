/*
 * Mutable data holder for a user's VIP progress. It repeats the identity, time-usage, expiry and
 * status fields of VipUserInfo under the same names and types, and adds a level, two free-use
 * counters, a per-use free time, a recovery countdown and an allow flag. There is no logic: each
 * field is read and written only through its plain getter and setter. Unset fields keep Java
 * defaults (0, false, null). Date and time values are kept as strings, so any parsing or
 * comparison happens in the code that fills or reads the bean.
 */
package com.sy.westudy.user.bean;

public class VipProgressBean {

    private int freeMinutesEveryTime;
    //每次免费时间恢复，单位秒
    private int surplusRecoverySecond;

    private int id;
    private long userId;
    private int level;
    /**
     * freeNum and totalFreeNum are stored independently; nothing in this class keeps one within
     * the other.
     */
    private int freeNum;
    private int totalFreeNum;
    /**
     * useredTime and totalTime are plain ints with no unit or bound enforced here, so the filling
     * code decides both.
     */
    private int useredTime;
    private int totalTime;
    private String currExpireDate;
    private int currRemainDays;
    private String expireDate;
    private String validDate;
    private int status;
    private String createTime;

    /**
     * The field is named isAllow but its accessors are isAllow() and setAllow(), so bean
     * introspection sees a property called allow, while field-based mapping sees isAllow.
     */
    private boolean isAllow;

    public boolean isAllow() {
        return isAllow;
    }

    public void setAllow(boolean allow) {
        isAllow = allow;
    }

    private String updateTime;

    public int getFreeMinutesEveryTime() {
        return freeMinutesEveryTime;
    }

    public void setFreeMinutesEveryTime(int freeMinutesEveryTime) {
        this.freeMinutesEveryTime = freeMinutesEveryTime;
    }

    public int getSurplusRecoverySecond() {
        return surplusRecoverySecond;
    }

    public void setSurplusRecoverySecond(int surplusRecoverySecond) {
        this.surplusRecoverySecond = surplusRecoverySecond;
    }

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

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getFreeNum() {
        return freeNum;
    }

    public void setFreeNum(int freeNum) {
        this.freeNum = freeNum;
    }

    public int getTotalFreeNum() {
        return totalFreeNum;
    }

    public void setTotalFreeNum(int totalFreeNum) {
        this.totalFreeNum = totalFreeNum;
    }

    public int getUseredTime() {
        return useredTime;
    }

    public void setUseredTime(int useredTime) {
        this.useredTime = useredTime;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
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
