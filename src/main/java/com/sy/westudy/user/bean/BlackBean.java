/*
 * Holds one user entry as listed in BlackData: profile fields, an identity code and name, int
 * status flags, plus a room id and a blackState value. All sixteen fields are private, and each
 * has one getter and one setter that store and return the value unchanged.
 */
package com.sy.westudy.user.bean;

public class BlackBean {

    private int age;
    private String appOpenId;
    private String avatarUrl;
    private String currentLearnTargetName;
    private String deviceId;
    /**
     * A long here, while FriendLiveBean keeps its id as an int; only this field can hold values
     * above Integer.MAX_VALUE.
     */
    private long id;
    /**
     * identity and identityName are separate fields; setting one never updates the other, so
     * callers must keep them in step.
     */
    private String identity;
    private String identityName;
    private String name;
    private String phone;
    /**
     * sex, status and vipStatus are int codes; as primitives they read 0 until set, so 0 cannot be
     * told apart from never set.
     */
    private int sex;
    private int status;
    private int vipStatus;
    private String username;

    /**
     * roomId and blackState sit apart from the profile fields and are set on their own; both
     * default to 0.
     */
    private int roomId;
    private int blackState;

    public int getAge() {
        return age;
    }

    public String getAppOpenId() {
        return appOpenId;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getBlackState() {
        return blackState;
    }

    public String getCurrentLearnTargetName() {
        return currentLearnTargetName;
    }

    public String getDeviceId() {
        return deviceId;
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

    /**
     * Stores any int unchanged; no check ties it to status or vipStatus.
     */
    public void setBlackState(int blackState) {
        this.blackState = blackState;
    }

    public void setCurrentLearnTargetName(String currentLearnTargetName) {
        this.currentLearnTargetName = currentLearnTargetName;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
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
