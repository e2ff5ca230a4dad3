/*
 * Plain holder for one chat line, with a getter and a setter per field and no checks, so any
 * value, null strings included, is stored as given.
 */
package com.sy.westudy.live.bean;

/**
 * One line in the room chat: msgType 1 is a notice from the app, 2 a member's message.
 */
public class ChatMessage {
    private String message;
    /**
     * Values other than 1 and 2 are stored without complaint.
     */
    private int msgType;
    private String userAvatar;
    /**
     * Reads as 0 until it is set.
     */
    private long userId;
    private String userName;
    /**
     * Stored as a plain int; the class gives its values no meaning.
     */
    private int userRole;

    public String getMessage() {
        return this.message;
    }

    public int getMsgType() {
        return this.msgType;
    }

    public String getUserAvatar() {
        return this.userAvatar;
    }

    public long getUserId() {
        return this.userId;
    }

    public String getUserName() {
        return this.userName;
    }

    public int getUserRole() {
        return this.userRole;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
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

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }
}
