/*
 * Pairs a date string with a learnTime and a learnCount, which are set together through the
 * constructor and can be changed afterwards by the setters.
 */
package com.sy.westudy.learntime.bean;

public class LearnTimeData {
    private String date;
    private int learnTime;
    private int learnCount;

    /**
     * This is the only constructor, so creating an instance always requires all three values.
     */
    public LearnTimeData(String date, int learnTime, int learnCount) {
        this.date = date;
        this.learnTime = learnTime;
        this.learnCount = learnCount;
    }

    public String getDate() {
        return date;
    }

    public int getLearnCount() {
        return learnCount;
    }

    public int getLearnTime() {
        return learnTime;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setLearnCount(int learnCount) {
        this.learnCount = learnCount;
    }

    public void setLearnTime(int learnTime) {
        this.learnTime = learnTime;
    }
}
