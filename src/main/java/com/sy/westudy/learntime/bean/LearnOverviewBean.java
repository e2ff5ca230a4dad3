/*
 * Holds avg as a float and duration and times as ints, all read-only. avg is stored as given, not
 * computed from the other two.
 */
package com.sy.westudy.learntime.bean;

/**
 * One overview cell of the statistics: times, total minutes and the average.
 */
public class LearnOverviewBean {
    private float avg;
    private int duration;
    private int times;

    public float getAvg() {
        return this.avg;
    }

    public int getDuration() {
        return this.duration;
    }

    public int getTimes() {
        return this.times;
    }
}
