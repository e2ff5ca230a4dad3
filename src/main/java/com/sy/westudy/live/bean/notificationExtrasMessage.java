/*
 * Mutable holder for the extras of a notification: target diary id and jump address, sender id and
 * name, group id, large icon, content and message type, each with a plain getter and setter and no
 * validation.
 */
package com.sy.westudy.live.bean;

public class notificationExtrasMessage {

    private String diaryId;  // 跳转日记id
    private String eventUrl; // 跳转地址
    /**
     * Primitive int, so an unset sender reads as 0; it is numeric, unlike the String user ids in
     * SocketMessageExtras.
     */
    private int fromUserId; // 发表者id或者消息发起者id
    private String groupId;
    private String largeIcon;
    private String msgContent;  // 消息内容
    /**
     * Also a primitive int that defaults to 0 when unset; this class defines no codes for it.
     */
    private int type;// 消息类型
    private String userName;// 消息发起者名字

    public String getDiaryId() {
        return diaryId;
    }

    public String getEventUrl() {
        return eventUrl;
    }

    public int getFromUserId() {
        return fromUserId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getLargeIcon() {
        return largeIcon;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public int getType() {
        return type;
    }

    public String getUserName() {
        return userName;
    }

    public void setDiaryId(String diaryId) {
        this.diaryId = diaryId;
    }

    public void setEventUrl(String eventUrl) {
        this.eventUrl = eventUrl;
    }

    public void setFromUserId(int fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setLargeIcon(String largeIcon) {
        this.largeIcon = largeIcon;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
