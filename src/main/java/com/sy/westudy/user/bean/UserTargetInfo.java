/*
 * Holds the current target's createTime as text and studyHours as an int that defaults to 0.
 */
package com.sy.westudy.user.bean;

/**
 * The user's current learning target, for the share card.
 */
public class UserTargetInfo {
    private String createTime;
    private int studyHours;

    public String getCreateTime() {
        return this.createTime;
    }

    public int getStudyHours() {
        return this.studyHours;
    }
}
