/*
 * Carries one entry of a home listing as a mutable bean: user fields such as name, age, sex,
 * avatar and study hours, room fields such as room id, name and head count, and group fields such
 * as group id and type. Each getter returns its field and each setter overwrites it, with no
 * checks and no shared state. HomeItemData collects these beans into a page of rows with a total.
 * Boxed fields like age and roomId start as null, while int, long and boolean fields start at 0 or
 * false.
 */
package com.sy.westudy.user.bean;

public class HomeItemBean {
    private Integer age;
    private String avatarUrl;
    private String createTime;
    /**
     * Integer rather than int, so an unset value stays null, and unboxing it into an int throws
     * NullPointerException.
     */
    private Integer dataType;
    private String describe;
    private String groupId;
    private Integer groupType;
    private String identity;
    private String identityCode;
    /**
     * Starts false explicitly, which is also the default for a boolean. By JavaBeans naming,
     * isFollow() and setFollow() describe a property called follow, not isFollow.
     */
    private boolean isFollow=false;
    /**
     * Also starts false, and its accessor pair isFriendRequestStatus and setFriendRequestStatus
     * keeps the full field name.
     */
    private boolean friendRequestStatus=false;
    /**
     * Primitive int, so a head count that was never set reads as 0 instead of null, unlike the
     * boxed roomId.
     */
    private int pepleNumbers;
    private int privateRoom;
    private Integer roomId;
    private String roomName;
    private Integer sex;
    private Float studyHours;
    private String targetName;
    /**
     * Primitive long, so a user id that was never set reads 0, and callers cannot tell it apart
     * from an id of 0.
     */
    private long userId;
    private String userName;

    public Integer getAge() {
        return this.age;
    }

    public String getAvatarUrl() {
        return this.avatarUrl;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public Integer getDataType() {
        return this.dataType;
    }

    public String getDescribe() {
        return this.describe;
    }

    public String getGroupId() {
        return this.groupId;
    }

    public Integer getGroupType() {
        return this.groupType;
    }

    public String getIdentity() {
        return this.identity;
    }

    public String getIdentityCode() {
        return this.identityCode;
    }

    public boolean isFollow() {
        return this.isFollow;
    }

    public int getPepleNumbers() {
        return this.pepleNumbers;
    }

    public int getPrivateRoom() {
        return this.privateRoom;
    }

    public Integer getRoomId() {
        return this.roomId;
    }

    public String getRoomName() {
        return this.roomName;
    }

    public Integer getSex() {
        return this.sex;
    }

    public Float getStudyHours() {
        return this.studyHours;
    }

    public String getTargetName() {
        return this.targetName;
    }

    public long getUserId() {
        return this.userId;
    }

    public String getUserName() {
        return this.userName;
    }

    public boolean isFriendRequestStatus() {
        return friendRequestStatus;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDataType(Integer dataType) {
        this.dataType = dataType;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setFollow(boolean isFollow) {
        this.isFollow = isFollow;
    }

    public void setFriendRequestStatus(boolean friendRequestStatus) {
        this.friendRequestStatus = friendRequestStatus;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupType(Integer groupType) {
        this.groupType = groupType;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setIdentityCode(String identityCode) {
        this.identityCode = identityCode;
    }

    public void setPepleNumbers(int pepleNumbers) {
        this.pepleNumbers = pepleNumbers;
    }

    public void setPrivateRoom(int privateRoom) {
        this.privateRoom = privateRoom;
    }

    public void setRoomId(Integer roomId) {
        this.roomId = roomId;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public void setStudyHours(Float studyHours) {
        this.studyHours = studyHours;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
