/*
 * Holds one reward day; type is text, so callers must compare it as a string, for example "1"
 * rather than 1, and duration is text too.
 */
package com.sy.westudy.user.bean;

/**
 * One day of the seven-day reward: type "0" taken, "1" can be taken, "2" not yet.
 */
public class TicketBean {
    private int day;
    private String duration;
    private String type;

    public int getDay() {
        return this.day;
    }

    public String getDuration() {
        return this.duration;
    }

    public String getType() {
        return this.type;
    }
}
