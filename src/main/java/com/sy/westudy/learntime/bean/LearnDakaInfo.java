/*
 * Mutable record for one daka group entry: two timestamps, an id, a group name and groupId, a
 * difficulty string, an avatar file reference, and integer durations, completed minutes, remaining
 * days and an index. The numeric fields are boxed Integers, so each starts null rather than 0.
 * Unboxing one before it is set, for example int d = getLearningDuration(), throws a
 * NullPointerException.
 */
package com.sy.westudy.learntime.bean;

public class LearnDakaInfo {
    /**
     * updateTime and createTime are raw Strings that are not parsed here, so their format is
     * whatever the code setting them supplies.
     */
    private String updateTime;
    private String createTime;
    private Integer id;
    private String groupName;
    /**
     * studyDifficulty is a String rather than a number, so any text is accepted.
     */
    private String studyDifficulty;
    private String avatarFile;
    /**
     * groupId is a String while id is an Integer, so the two identifiers cannot be compared
     * directly.
     */
    private String groupId;
    private Integer learningDuration;
    private Integer completeMinute;
    private Integer undoRemainDays;
    private Integer index;

    public String getAvatarFile() {
        return avatarFile;
    }

    public Integer getCompleteMinute() {
        return completeMinute;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public Integer getId() {
        return id;
    }

    public Integer getIndex() {
        return index;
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

    public void setAvatarFile(String avatarFile) {
        this.avatarFile = avatarFile;
    }

    public void setCompleteMinute(Integer completeMinute) {
        this.completeMinute = completeMinute;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIndex(Integer index) {
        this.index = index;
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
