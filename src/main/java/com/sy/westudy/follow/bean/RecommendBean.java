/*
 * Holds one recommended user record as plain fields with a getter and setter each and no other
 * logic. Every numeric field is a primitive int or long, so a value that was never set reads 0
 * instead of null. As a result, a missing value cannot be told apart from a real zero. String
 * fields such as avatarUrl, name and phone stay null until set.
 */
package com.sy.westudy.follow.bean;

public class RecommendBean {

    private int age;
    private String appOpenId;
    private String avatarUrl;
    private String currentLearnTargetName;
    private String deviceId;
    /**
     * Reads 0 when unset, so 0 also covers the case where no state was supplied.
     */
    private int followState;
    /**
     * A primitive long, unlike the boxed Integer id in FriendBean, so it is never null and holds
     * values beyond the int range.
     */
    private long id;
    private String identity;
    private String identityName;
    private String name;
    private String phone;
    /**
     * Defaults to 0 when unset, like the other int fields here.
     */
    private int roomId;
    private int sex;
    private int status;
    private String username;
    private int vipStatus;

    public int getAge() {
        return age;
    }

    public String getAppOpenId() {
        return appOpenId;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getCurrentLearnTargetName() {
        return currentLearnTargetName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getFollowState() {
        return followState;
    }

    public long getId() {
        return id;
    }

    public String getIdentity() {
        return identity;
    }

    public String getIdentityName() {
        return identityName;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public int getRoomId() {
        return roomId;
    }

    public int getSex() {
        return sex;
    }

    public int getStatus() {
        return status;
    }

    public String getUsername() {
        return username;
    }

    public int getVipStatus() {
        return vipStatus;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAppOpenId(String appOpenId) {
        this.appOpenId = appOpenId;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setCurrentLearnTargetName(String currentLearnTargetName) {
        this.currentLearnTargetName = currentLearnTargetName;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setFollowState(int followState) {
        this.followState = followState;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setIdentityName(String identityName) {
        this.identityName = identityName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
    }
}
