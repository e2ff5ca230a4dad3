/*
 * Mutable holder for a user's live-room status: room id, in-room state, publisher state, room
 * validity state and user role, each a boxed Integer with a plain getter and setter.
 */
package com.sy.westudy.live.bean;

public class UserLiveStatusData {
    /**
     * Every field here is an Integer, so each is null until set, and unboxing a missing one to int
     * throws NullPointerException.
     */
    private Integer inRoomState;
    private Integer publisherState; // 开播者直播状态
    /**
     * An Integer here, while SocketMessageExtras keeps roomId as a String.
     */
    private Integer roomId;
    private Integer roomValidState; // 直播间状态
    private Integer userRole;

    public Integer getInRoomState() {
        return inRoomState;
    }

    public Integer getPublisherState() {
        return publisherState;
    }

    public Integer getRoomId() {
        return roomId;
    }

    public Integer getRoomValidState() {
        return roomValidState;
    }

    public Integer getUserRole() {
        return userRole;
    }

    public void setInRoomState(Integer inRoomState) {
        this.inRoomState = inRoomState;
    }

    public void setPublisherState(Integer publisherState) {
        this.publisherState = publisherState;
    }

    public void setRoomId(Integer roomId) {
        this.roomId = roomId;
    }

    public void setRoomValidState(Integer roomValidState) {
        this.roomValidState = roomValidState;
    }

    public void setUserRole(Integer userRole) {
        this.userRole = userRole;
    }
}
