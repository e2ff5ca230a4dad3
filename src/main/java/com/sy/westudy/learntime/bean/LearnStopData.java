/*
 * Holds a user's study days, study minutes, today's hours as a float, and the userId.
 */
package com.sy.westudy.learntime.bean;

public class LearnStopData {
    private int studyDays;
    private int studyMinutes;
    private float todayHours;
    /**
     * Unlike LearnDoneData, every field here is primitive, so an unset value reads as 0 instead of
     * null and unboxing cannot fail.
     */
    private long userId;

    public int getStudyDays() {
        return studyDays;
    }

    public int getStudyMinutes() {
        return studyMinutes;
    }

    public float getTodayHours() {
        return todayHours;
    }

    public long getUserId() {
        return userId;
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

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
