/*
 * Holds free-use allowances: a create-room flag, the number of free room entries, used and owned
 * free places, and a free duration.
 */
package com.sy.westudy.live.bean;

public class NoVipLiveInfo {

    /**
     * createRoomFlag is an int rather than a boolean, so an unset value reads 0.
     */
    private int createRoomFlag;    //能否创建房间
    private Integer freeEnterRoomNum;  //免费进入房间次数
    private int freeNum;    //已经用的免费名额数量
    private int freeTimes;  //免费时长
    private int id;
    /**
     * totalFreeNum and freeNum are stored separately, and nothing here computes the places left,
     * so a caller who needs that must subtract; for example, 5 owned and 2 used leaves 3.
     */
    private int totalFreeNum;   //拥有的免费名额数量

    public int getCreateRoomFlag() {
        return createRoomFlag;
    }

    public int getFreeEnterRoomNum() {
        return freeEnterRoomNum;
    }

    public int getFreeNum() {
        return freeNum;
    }

    public int getFreeTimes() {
        return freeTimes;
    }

    public int getId() {
        return id;
    }

    public int getTotalFreeNum() {
        return totalFreeNum;
    }

    public void setCreateRoomFlag(int createRoomFlag) {
        this.createRoomFlag = createRoomFlag;
    }

    public void setFreeEnterRoomNum(int freeEnterRoomNum) {
        this.freeEnterRoomNum = freeEnterRoomNum;
    }

    public void setFreeNum(int freeNum) {
        this.freeNum = freeNum;
    }

    public void setFreeTimes(int freeTimes) {
        this.freeTimes = freeTimes;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTotalFreeNum(int totalFreeNum) {
        this.totalFreeNum = totalFreeNum;
    }

}
