/*
 * Carries one audience member of a room: identity, display name, avatar, microphone state, role
 * and the time that role last changed, each with its own getter and setter. Nothing checks values
 * on set, so any int or String is stored as given, and the numeric fields read 0 until set.
 */
package com.sy.westudy.live.bean;

/**
 * 房间内观众信息
 */
public class Audiences{

    /**
     * Unlike the numeric fields, roleChangeTime is held as text and is never parsed here, so its
     * format is whatever the setter receives.
     */
    private String roleChangeTime;
    private int roomId;
    private String userAvatar;  //用户头像URL
    private long userId;    //用户标识
    private int userMicState;   //麦克风状态
    private String userName;    //用户昵称
    private int userRole;   //当前角色标识，或身份

    public String getRoleChangeTime() {
        return roleChangeTime;
    }

    public int getRoomId() {
        return roomId;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public long getUserId() {
        return userId;
    }

    public int getUserMicState() {
        return userMicState;
    }

    public String getUserName() {
        return userName;
    }

    public int getUserRole() {
        return userRole;
    }

    public void setRoleChangeTime(String roleChangeTime) {
        this.roleChangeTime = roleChangeTime;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserMicState(int userMicState) {
        this.userMicState = userMicState;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

}
