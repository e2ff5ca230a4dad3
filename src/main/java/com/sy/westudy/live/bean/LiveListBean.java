/*
 * Represents one room as an entry in a room list: counts, owner, name, cover, description, privacy
 * and password flags, a friend flag, its publishers and an elapsed-time figure. Most fields are
 * boxed and so read null when absent, while isFriend and isPwd are primitives that read 0.
 * isPrivateRoom is the one computed member, and it guards against the null that the boxed
 * privateRoom allows.
 */
package com.sy.westudy.live.bean;

import java.util.List;

public class LiveListBean {

    private Integer audienceNumber;
    private String createTime;
    private Integer id;
    /**
     * isFriend and isPwd are primitive ints, unlike the fields around them, so an unset value here
     * cannot be told apart from an explicit 0.
     */
    private int isFriend;
    private int isPwd;
    private String ownerTargetName;
    private Long ownerUserId;
    /**
     * Boxed, so a missing value (null) stays distinct from 0; read it through isPrivateRoom to
     * avoid unboxing null.
     */
    private Integer privateRoom;
    private Integer publisherNumber;
    /**
     * Stored by reference with no copy; the entries use the same Publishers type that Data holds.
     */
    private List<Publishers> publishers;
    private String pwd;
    private String roomAvatar;
    private String roomDesc;
    private String roomName;
    private Integer roomPublisherMax;
    /**
     * roomTimes is a Long that stays null until set, and no unit conversion is done here.
     */
    private Long roomTimes;

    public Integer getAudienceNumber() {
        return audienceNumber;
    }

    public String getCreateTime() {
        return createTime;
    }

    public Integer getId() {
        return id;
    }

    public int getIsFriend() {
        return isFriend;
    }

    public int getIsPwd() {
        return isPwd;
    }

    public String getOwnerTargetName() {
        return ownerTargetName;
    }

    public Long getOwnerUserId() {
        return ownerUserId;
    }

    public Integer getPrivateRoom() {
        return privateRoom;
    }

    public Integer getPublisherNumber() {
        return publisherNumber;
    }

    public List<Publishers> getPublishers() {
        return publishers;
    }

    public String getPwd() {
        return pwd;
    }

    public String getRoomAvatar() {
        return roomAvatar;
    }

    public String getRoomDesc() {
        return roomDesc;
    }

    public String getRoomName() {
        return roomName;
    }

    public Integer getRoomPublisherMax() {
        return roomPublisherMax;
    }

    public Long getRoomTimes() {
        return roomTimes;
    }

    /**
     * The null check runs first, so the == comparison never unboxes null: null gives false, 1
     * gives true, and any other value, such as 0 or 2, gives false.
     */
    public boolean isPrivateRoom(){
        return privateRoom != null && privateRoom == 1;
    }

    public void setAudienceNumber(Integer audienceNumber) {
        this.audienceNumber = audienceNumber;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIsFriend(int isFriend) {
        this.isFriend = isFriend;
    }

    public void setIsPwd(int isPwd) {
        this.isPwd = isPwd;
    }

    public void setOwnerTargetName(String ownerTargetName) {
        this.ownerTargetName = ownerTargetName;
    }

    public void setOwnerUserId(Long ownerUserId) {
        this.ownerUserId = ownerUserId;
    }

    public void setPrivateRoom(Integer privateRoom) {
        this.privateRoom = privateRoom;
    }

    public void setPublisherNumber(Integer publisherNumber) {
        this.publisherNumber = publisherNumber;
    }

    public void setPublishers(List<Publishers> publishers) {
        this.publishers = publishers;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setRoomAvatar(String roomAvatar) {
        this.roomAvatar = roomAvatar;
    }

    public void setRoomDesc(String roomDesc) {
        this.roomDesc = roomDesc;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setRoomPublisherMax(Integer roomPublisherMax) {
        this.roomPublisherMax = roomPublisherMax;
    }

    public void setRoomTimes(Long roomTimes) {
        this.roomTimes = roomTimes;
    }

}
