/*
 * Mutable record of one learn entry for a user: an id and learnName, a long userId, study day and
 * minute counts, today's hours as a float, and status, type and createTime values. Primitive
 * fields default to 0 and the strings to null until set. Nothing converts between todayHours and
 * studyMinutes, so each must be set on its own.
 */
package com.sy.westudy.learntime.bean;

public class LearnAllData {
    private int id;
    private String learnName;
    private long userId;
    private int studyDays;
    /**
     * todayHours is a float, so fractional hours such as 1.5 are kept as given rather than
     * rounded.
     */
    private float todayHours;
    private int studyMinutes;
    private int status;
    private int type;
    /**
     * createTime is kept as a raw String; no date parsing or format check happens here.
     */
    private String createTime;

    public String getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public String getLearnName() {
        return learnName;
    }

    public int getStatus() {
        return status;
    }

    public int getStudyDays() {
        return studyDays;
    }

    public int getStudyMinutes() {
        return studyMinutes;
    }

    public float getTodayHours() {
        return todayHours;
    }

    public int getType() {
        return type;
    }

    public long getUserId() {
        return userId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLearnName(String learnName) {
        this.learnName = learnName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStudyDays(int studyDays) {
        this.studyDays = studyDays;
    }

    public void setStudyMinutes(int studyMinutes) {
        this.studyMinutes = studyMinutes;
    }

    public void setTodayHours(float todayHours) {
        this.todayHours = todayHours;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
