/*
 * Holds one friend's profile plus room information: a room id and a privateRoom code, which
 * isPrivateRoom turns into a boolean. Fields are private, and each has a getter and setter that
 * store and return values unchanged; isPrivateRoom is the only method that derives anything.
 */
package com.sy.westudy.user.bean;

public class FriendLiveBean {

    /**
     * age : 0
     * appOpenId : string
     * avatarUrl : string
     * currentLearnTargetName : string
     * deviceId : string
     * id : 0
     * identity : string
     * identityName : string
     * name : string
     * phone : string
     * privateRoom : 0
     * roomId : 0
     * sex : 0
     * status : 0
     * username : string
     * vipStatus : 0
     */

    private int age;
    private String appOpenId;
    private String avatarUrl;
    private String currentLearnTargetName;
    private String deviceId;
    /**
     * An int here, while BlackBean keeps its id as a long, so copying a BlackBean id into this
     * field needs a narrowing cast.
     */
    private int id;
    private String identity;
    private String identityName;
    private String name;
    private String phone;
    /**
     * Stored as a raw int; setPrivateRoom accepts any value, and only 1 counts as private.
     */
    private int privateRoom;
    /**
     * Primitive, so it is 0 when unset; nothing here tells a real room 0 from an unset value.
     */
    private int roomId;
    private int sex;
    private int status;
    private String username;
    /**
     * vipStatus, status and sex are int codes with no range checks, and all read 0 until set.
     */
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

    public int getId() {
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

    public int getPrivateRoom() {
        return privateRoom;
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

    /**
     * Compares against 1 exactly: privateRoom 1 gives true, while 0, 2 or -1 all give false.
     * getPrivateRoom still returns the raw int, so both views come from the one field.
     */
    public boolean isPrivateRoom() {
        return privateRoom == 1;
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

    public void setId(int id) {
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

    /**
     * No normalising happens, so storing 2 keeps getPrivateRoom at 2 while isPrivateRoom reports
     * false.
     */
    public void setPrivateRoom(int privateRoom) {
        this.privateRoom = privateRoom;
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
