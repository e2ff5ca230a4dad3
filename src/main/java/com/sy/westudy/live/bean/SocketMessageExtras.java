/*
 * Mutable holder for the extra fields carried by a socket message, covering sender, recipient,
 * room, diary, group and microphone details; each field has one getter and one setter that only
 * read or assign it. Ids are typed inconsistently: some are Strings and others primitive numbers,
 * so comparing ids across fields needs a conversion first.
 */
package com.sy.westudy.live.bean;

public class SocketMessageExtras {

    private String avatar;
    private String content;
    private String diaryContent;
    private String diaryImg;
    private String fromAvatar;
    private String fromName;
    private String fromUserId;
    /**
     * Primitive int, so when the setter is never called it reads as 0 and a real 0 cannot be told
     * apart from a missing value.
     */
    private int groupType;
    /**
     * A long, unlike roomId and the String fromUserId and toUserId, so matching it against those
     * needs a parse, e.g. the String "42" must become 42L first.
     */
    private long hostUserId; //房主id
    /**
     * Declared as Object, so it keeps whatever value the setter receives; readers must check its
     * runtime type before casting it.
     */
    private Object messageImageUrls;
    /**
     * Defaults to 0 when unset, like publisherRecordId, groupType, hostUserId and userId.
     */
    private int micState;
    private String name;
    private int publisherRecordId;
    private String roomAvatar;
    private String roomId;
    private String roomName;
    private String title;
    private String toUserId;
    private String userAvatar;
    /**
     * A long here, while toUserId and fromUserId in this class are Strings.
     */
    private long userId;
    private String userName;

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getDiaryContent() {
        return diaryContent;
    }

    public String getDiaryImg() {
        return diaryImg;
    }

    public String getFromAvatar() {
        return fromAvatar;
    }

    public String getFromName() {
        return fromName;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public int getGroupType() {
        return groupType;
    }

    public long getHostUserId() {
        return hostUserId;
    }

    public Object getMessageImageUrls() {
        return messageImageUrls;
    }

    public int getMicState() {
        return micState;
    }

    public String getName() {
        return name;
    }

    public int getPublisherRecordId() {
        return publisherRecordId;
    }

    public String getRoomAvatar() {
        return roomAvatar;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getTitle() {
        return title;
    }

    public String getToUserId() {
        return toUserId;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDiaryContent(String diaryContent) {
        this.diaryContent = diaryContent;
    }

    public void setDiaryImg(String diaryImg) {
        this.diaryImg = diaryImg;
    }

    public void setFromAvatar(String fromAvatar) {
        this.fromAvatar = fromAvatar;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public void setHostUserId(long hostUserId) {
        this.hostUserId = hostUserId;
    }

    public void setMessageImageUrls(Object messageImageUrls) {
        this.messageImageUrls = messageImageUrls;
    }

    public void setMicState(int micState) {
        this.micState = micState;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPublisherRecordId(int publisherRecordId) {
        this.publisherRecordId = publisherRecordId;
    }

    public void setRoomAvatar(String roomAvatar) {
        this.roomAvatar = roomAvatar;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
