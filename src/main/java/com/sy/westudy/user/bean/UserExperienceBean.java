/*
 * Holds four int values, createRoomFlag, freeNum, freeTimes and totalFreeNum, each behind a plain
 * getter and setter.
 */
package com.sy.westudy.user.bean;

public class UserExperienceBean {

    private int createRoomFlag;
    /**
     * Each count is set independently; no method checks freeNum against totalFreeNum, and any
     * field never set reads 0.
     */
    private int freeNum;
    private int freeTimes;
    private int totalFreeNum;

    public int getCreateRoomFlag() {
        return createRoomFlag;
    }

    public int getFreeNum() {
        return freeNum;
    }

    public int getFreeTimes() {
        return freeTimes;
    }

    public int getTotalFreeNum() {
        return totalFreeNum;
    }

    public void setCreateRoomFlag(int createRoomFlag) {
        this.createRoomFlag = createRoomFlag;
    }

    public void setFreeNum(int freeNum) {
        this.freeNum = freeNum;
    }

    public void setFreeTimes(int freeTimes) {
        this.freeTimes = freeTimes;
    }

    public void setTotalFreeNum(int totalFreeNum) {
        this.totalFreeNum = totalFreeNum;
    }
}
