/*
 * Result record for a finished learn session: study minutes, the study info name, today's hours,
 * study days and the userId.
 */
package com.sy.westudy.learntime.bean;

public class LearnDoneData {
    /**
     * Every field is a boxed type, so unset values are null; unboxing an unset getter result, for
     * example int m = getStudyMinutes(), throws a NullPointerException.
     */
    private Integer studyMinutes;
    private String studyInfoName;
    /**
     * todayHours is a Float set on its own; nothing here derives it from studyMinutes.
     */
    private Float todayHours;
    private Integer studyDays;
    private Long userId;

    public Integer getStudyDays() {
        return studyDays;
    }

    public String getStudyInfoName() {
        return studyInfoName;
    }

    public Integer getStudyMinutes() {
        return studyMinutes;
    }

    public Float getTodayHours() {
        return todayHours;
    }

    public Long getUserId() {
        return userId;
    }

    public void setStudyDays(Integer studyDays) {
        this.studyDays = studyDays;
    }

    public void setStudyInfoName(String studyInfoName) {
        this.studyInfoName = studyInfoName;
    }

    public void setStudyMinutes(Integer studyMinutes) {
        this.studyMinutes = studyMinutes;
    }

    public void setTodayHours(Float todayHours) {
        this.todayHours = todayHours;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
