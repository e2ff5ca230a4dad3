/*
 * Holds an int status and a boxed registered-day value behind plain getters and setters, with no
 * checks or derived logic.
 */
package com.sy.westudy.user.bean;

public class AdIsShowData {
    private int kaipingStatus;
    /**
     * Public and boxed, so it can be written directly without the setter and starts as null.
     */
    public Long registeredDay;

    public int getKaipingStatus() {
        return kaipingStatus;
    }

    public Long getRegisteredDay() {
        return registeredDay;
    }

    public void setKaipingStatus(int kaipingStatus) {
        this.kaipingStatus = kaipingStatus;
    }

    public void setRegisteredDay(Long registeredDay) {
        this.registeredDay = registeredDay;
    }
}
