/*
 * Carries the extra details of a message: user, sender and diary info, a title and content, and
 * room fields such as id, name, avatar, host, mic state and group type. String fields start null.
 * userId and hostUserId are primitive longs and micState and groupType are primitive ints, all
 * starting at 0. A missing number therefore cannot be told apart from a real 0.
 */
package com.sy.westudy.message.bean;

public class MessageExtra {
    /**
     * userName and avatar sit beside fromName and fromAvatar. The class keeps both pairs separate
     * and never fills one from the other.
     */
    private String userName;
    private String avatar;

    private String diaryContent;
    private String diaryImg;

    private String fromAvatar;
    private String fromName;

    private String content;

    private String title;

    private String name;
    /**
     * A primitive long, so getUserId never returns null, unlike the boxed user ids in the other
     * beans.
     */
    private long userId;

    private long hostUserId;//房主用户id
    /**
     * A String while userId and hostUserId are numbers, so comparing them needs a conversion.
     */
    private String toUserId;

    /**
     * Raw strings whose values are not checked here.
     */
    private String tabType;
    private String roomId;
    private String roomName;
    private String roomAvatar;

    /**
     * micState and groupType are plain ints, and this class defines no values for them.
     */
    private int micState;
    private int groupType;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getFromAvatar() {
        return fromAvatar;
    }

    public void setFromAvatar(String fromAvatar) {
        this.fromAvatar = fromAvatar;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getDiaryImg() {
        return diaryImg;
    }

    public void setDiaryImg(String diaryImg) {
        this.diaryImg = diaryImg;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDiaryContent() {
        return diaryContent;
    }

    public void setDiaryContent(String diaryContent) {
        this.diaryContent = diaryContent;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getTabType() {
        return tabType;
    }

    public void setTabType(String tabType) {
        this.tabType = tabType;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getRoomAvatar() {
        return roomAvatar;
    }

    public void setRoomAvatar(String roomAvatar) {
        this.roomAvatar = roomAvatar;
    }

    public long getHostUserId() {
        return hostUserId;
    }

    public void setHostUserId(long hostUserId) {
        this.hostUserId = hostUserId;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public int getMicState() {
        return micState;
    }

    public void setMicState(int micState) {
        this.micState = micState;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }
}
