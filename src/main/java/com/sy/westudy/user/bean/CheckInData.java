/*
 * Score defaults to 0 when absent, so zero can also mean missing.
 */
package com.sy.westudy.user.bean;

/**
 * Result of a daily check-in: the points it earned.
 */
public class CheckInData {
    private int score;

    public int getScore() {
        return this.score;
    }
}
