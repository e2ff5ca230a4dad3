/*
 * Carries a single room-entry state code as an Integer, which reads null until set.
 */
package com.sy.westudy.live.bean;

public class LiveSocketData {

    private Integer inRoomState; //进入房间状态

    public Integer getInRoomState() {
        return inRoomState;
    }

    public void setInRoomState(Integer inRoomState) {
        this.inRoomState = inRoomState;
    }

}
