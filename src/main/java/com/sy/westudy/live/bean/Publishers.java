/*
 * Describes one publisher in a room: identity, name, avatar, role and the time it changed,
 * microphone and video-pause state, VIP state and accumulated live time. Data and LiveListBean
 * both hold lists of this type. The numeric fields are primitives and read 0 until set.
 */
package com.sy.westudy.live.bean;

public class Publishers {

    /**
     * liveTimes is a long, so large accumulated values fit without int overflow, and no unit
     * conversion happens here.
     */
    private long liveTimes; //直播累计时长
    /**
     * pauseVideo is an int code rather than a boolean, and the setter stores any int.
     */
    private int pauseVideo; //是否暂停视频
    private String roleChangeTime;  //角色改变时间
    private int roomId; //房间标识
    private String userAvatar;  //用户头像URL
    /**
     * userId is a long, wider than the int roomId, so the two are not interchangeable without
     * conversion.
     */
    private long userId;    //用户标识
    private int userMicState;   //用户麦克风状态
    private String userName;    //用户昵称
    private int userRole;   //用户角色
    private int vipStatus;  //vip状态

    public long getLiveTimes() {
        return liveTimes;
    }

    public int getPauseVideo() {
        return pauseVideo;
    }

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

    public int getVipStatus() {
        return vipStatus;
    }

    public void setLiveTimes(long liveTimes) {
        this.liveTimes = liveTimes;
    }

    public void setPauseVideo(int pauseVideo) {
        this.pauseVideo = pauseVideo;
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

    public void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
    }

}
