/*
 * Holds one points row: createTime and item stay text, and score is an int that reads 0 when never
 * set.
 */
package com.sy.westudy.user.bean;

/**
 * One line of the points history.
 */
public class ScoreSignInRecordList {
    private String createTime;
    private String item;
    private int score;

    public String getCreateTime() {
        return this.createTime;
    }

    public String getItem() {
        return this.item;
    }

    public int getScore() {
        return this.score;
    }
}
