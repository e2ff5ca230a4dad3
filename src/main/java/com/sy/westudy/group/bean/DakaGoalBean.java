/*
 * Stores a check-in group's goal: group and record ids, learning duration, difficulty, days left
 * undone, and create and update times, through plain getters and setters. The Integer fields are
 * boxed and start as null, so unboxing one that was never set throws. Times stay as raw strings,
 * and nothing is parsed or checked here.
 */
package com.sy.westudy.group.bean;

public class DakaGoalBean {

    private String createTime;
    private String groupId;
    private Integer id;
    // 学习时长
    private Integer learningDuration;
    // 学习难度
    private String studyDifficulty;
    // 未完成剩余天数
    private Integer undoRemainDays;
    private String updateTime;

    public String getCreateTime() {
        return createTime;
    }

    public String getGroupId() {
        return groupId;
    }

    public Integer getId() {
        return id;
    }

    public Integer getLearningDuration() {
        return learningDuration;
    }

    public String getStudyDifficulty() {
        return studyDifficulty;
    }

    public Integer getUndoRemainDays() {
        return undoRemainDays;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLearningDuration(Integer learningDuration) {
        this.learningDuration = learningDuration;
    }

    public void setStudyDifficulty(String studyDifficulty) {
        this.studyDifficulty = studyDifficulty;
    }

    public void setUndoRemainDays(Integer undoRemainDays) {
        this.undoRemainDays = undoRemainDays;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
