/*
 * Each instance holds one task entry: text, icon, score, finish date and several int codes, behind
 * plain getters and setters.
 */
package com.sy.westudy.user.bean;

public class DailyTaskVOList {
    private String content;
    /**
     * Kept as text in whatever format was stored; nothing here parses or checks it.
     */
    private String finishDate;
    private String icon;
    /**
     * A String, so any arithmetic on the score needs parsing by the caller.
     */
    private String score;
    /**
     * A plain int with no uniqueness or ordering enforced; sorting by it is up to callers.
     */
    private int seq;
    private int status;
    private int taskId;
    private int type;
    /**
     * Each task carries its own userId; nothing keeps it equal to the userId of the enclosing
     * DailyTaskData.
     */
    private int userId;

    public String getContent() {
        return content;
    }

    public String getFinishDate() {
        return finishDate;
    }

    public String getIcon() {
        return icon;
    }

    public String getScore() {
        return score;
    }

    public int getSeq() {
        return seq;
    }

    public int getStatus() {
        return status;
    }

    public int getTaskId() {
        return taskId;
    }

    public int getType() {
        return type;
    }

    public int getUserId() {
        return userId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFinishDate(String finishDate) {
        this.finishDate = finishDate;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
