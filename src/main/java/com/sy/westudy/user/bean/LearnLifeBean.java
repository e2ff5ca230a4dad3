/*
 * Holds one learning record for a user: learn name, target id, type, status, study minutes and
 * week, along with start, end, count and create times. The times are kept as plain strings and are
 * never parsed or compared here, so their format is whatever the setter was given. Every field is
 * a boxed type, so any of them can be null, and unboxing an unset one, such as getStudyMinutes
 * into an int, throws NullPointerException.
 */
package com.sy.westudy.user.bean;

public class LearnLifeBean {
    private String countTime;
    private String createTime;
    private String endTime;
    private Integer id;
    private String learnName;
    private String startTime;
    private Integer status;
    /**
     * A count of minutes with no link to startTime or endTime; nothing here recomputes it from
     * them.
     */
    private Integer studyMinutes;
    private Integer targetId;
    private Integer type;
    private Long userId;
    private String week;

    public String getCountTime() {
        return this.countTime;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public Integer getId() {
        return this.id;
    }

    public String getLearnName() {
        return this.learnName;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public Integer getStatus() {
        return this.status;
    }

    public Integer getStudyMinutes() {
        return this.studyMinutes;
    }

    public Integer getTargetId() {
        return this.targetId;
    }

    public Integer getType() {
        return this.type;
    }

    public Long getUserId() {
        return this.userId;
    }

    public String getWeek() {
        return this.week;
    }

    public void setCountTime(String countTime) {
        this.countTime = countTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLearnName(String learnName) {
        this.learnName = learnName;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setStudyMinutes(Integer studyMinutes) {
        this.studyMinutes = studyMinutes;
    }

    public void setTargetId(Integer targetId) {
        this.targetId = targetId;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setWeek(String week) {
        this.week = week;
    }
}
