/*
 * Describes one live room as a whole: identity and channel, owner, name and cover, password flag,
 * mic and room states, server addresses, and two member groups, audiences and publishers, each
 * with a count beside its list. Fields are plain storage with paired accessors, and the only
 * derived value is isPrivateRoom, which reads privateRoom. Because every numeric field is a
 * primitive, a value that is never set reads as 0, and isPrivateRoom treats 0 as not private.
 */
package com.sy.westudy.live.bean;

import java.util.List;

public class Data {

    /**
     * audienceNumber is stored separately from audiences and nothing here ties it to
     * audiences.size(), so the count and the list can differ if only one of them is set.
     */
    private int audienceNumber; //房间内的观众数量
    /**
     * The list is stored and returned by reference, so changes made through the getter's result
     * show up in this object too, and the field stays null until setAudiences is called.
     */
    private List<Audiences> audiences;  //房间内的观众的列表
    private int beforeJoinStatus; //请求加入直播间后的状态码
    private String channelId;    //房间标识
    private int checkRate;
    private int clientRole; //当前客户角色
    private String coturnIp;    //coturn服务信息
    private String createTime;  //房间创建时间
    private int id; //房间id
    /**
     * isPwd is an int flag held apart from pwd; setting either one never changes the other.
     */
    private int isPwd;    //是否有设置进入密码
    private int onlyVipApply;   //是否只有VIP才能申请
    private String ownerStudyContent;   //房间所属者学习内容
    private long ownerUserId;   //房间所属者id
    private int privateRoom;    //是否是私有房间，1-私有
    /**
     * Like audienceNumber, this count is not derived from the publishers list and is not checked
     * against roomPublisherMax.
     */
    private int publisherNumber;    //房间内的学霸数量
    /**
     * Same reference handling as audiences: no copy is made on set or get, and the field is null
     * until set.
     */
    private List<Publishers> publishers;   //房间内的学霸列表
    private String pwd; //密码
    private String roomAvatar;  //房间封面
    private String roomDesc;    //房间描述
    private int roomMicState;   //房间连麦状态
    private String roomName;    //房间名称
    private int roomPublisherMax;   //房间规定的学霸最大数量
    private int roomState;  //房间状态
    private String serverIp;    //服务器地址
    /**
     * userRole and clientRole are separate fields with no link between them, so setting one leaves
     * the other at its previous value.
     */
    private int userRole;   //用户角色

    public int getAudienceNumber() {
        return audienceNumber;
    }

    public List<Audiences> getAudiences() {
        return audiences;
    }

    public int getBeforeJoinStatus() {
        return beforeJoinStatus;
    }

    public String getChannelId() {
        return channelId;
    }

    public int getCheckRate() {
        return checkRate;
    }

    public int getClientRole() {
        return clientRole;
    }

    public String getCoturnIp() {
        return coturnIp;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public int getIsPwd() {
        return isPwd;
    }

    public int getOnlyVipApply() {
        return onlyVipApply;
    }

    public String getOwnerStudyContent() {
        return ownerStudyContent;
    }

    public long getOwnerUserId() {
        return ownerUserId;
    }

    public int getPrivateRoom() {
        return privateRoom;
    }

    public int getPublisherNumber() {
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

    public int getRoomMicState() {
        return roomMicState;
    }

    public String getRoomName() {
        return roomName;
    }

    public int getRoomPublisherMax() {
        return roomPublisherMax;
    }

    public int getRoomState() {
        return roomState;
    }

    public String getServerIp() {
        return serverIp;
    }

    public int getUserRole() {
        return userRole;
    }

    /**
     * True only when privateRoom is exactly 1; 0, 2, negatives and the unset default 0 all give
     * false. For example, after setPrivateRoom(1) it returns true, and after setPrivateRoom(2) it
     * returns false.
     */
    public boolean isPrivateRoom(){
        return privateRoom == 1;
    }

    public void setAudienceNumber(int audienceNumber) {
        this.audienceNumber = audienceNumber;
    }

    public void setAudiences(List<Audiences> audiences) {
        this.audiences = audiences;
    }

    public void setBeforeJoinStatus(int beforeJoinStatus) {
        this.beforeJoinStatus = beforeJoinStatus;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setCheckRate(int checkRate) {
        this.checkRate = checkRate;
    }

    public void setClientRole(int clientRole) {
        this.clientRole = clientRole;
    }

    public void setCoturnIp(String coturnIp) {
        this.coturnIp = coturnIp;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsPwd(int isPwd) {
        this.isPwd = isPwd;
    }

    public void setOnlyVipApply(int onlyVipApply) {
        this.onlyVipApply = onlyVipApply;
    }

    public void setOwnerStudyContent(String ownerStudyContent) {
        this.ownerStudyContent = ownerStudyContent;
    }

    public void setOwnerUserId(long ownerUserId) {
        this.ownerUserId = ownerUserId;
    }

    public void setPrivateRoom(int privateRoom) {
        this.privateRoom = privateRoom;
    }

    public void setPublisherNumber(int publisherNumber) {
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

    public void setRoomMicState(int roomMicState) {
        this.roomMicState = roomMicState;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setRoomPublisherMax(int roomPublisherMax) {
        this.roomPublisherMax = roomPublisherMax;
    }

    public void setRoomState(int roomState) {
        this.roomState = roomState;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

}
