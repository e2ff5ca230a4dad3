/*
 * Records one mic-link request, from application through agreement to quitting, with the
 * applicant's id, name and avatar, the request state, and how long the user has been publishing.
 * The timestamps are Strings and are never parsed here. The numbers are primitives, so an unset
 * count reads 0.
 */
package com.sy.westudy.live.bean;

public class RequestMic {

    private String agreeTime;
    private String applyTime;
    /**
     * applyTimeShort is set separately from applyTime; nothing here derives the short form from
     * the full one, so the two can disagree.
     */
    private String applyTimeShort;
    private String createTime;
    private int id;
    /**
     * An int holds seconds up to 2147483647, about 68 years, so overflow is not a practical limit
     * for a single session.
     */
    private int publishedSeconds;   // 本次已直播时长（单位：秒）
    /**
     * publisherState is a raw int code, and the setter accepts any value.
     */
    private int publisherState;   // 连麦状态
    private String quitTime;
    private int roomId;
    private String updateTime;
    private String userAvatarUrl;
    /**
     * userId is a long, while id and roomId are ints.
     */
    private long userId;
    private String userName;

    public String getAgreeTime() {
        return agreeTime;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public String getApplyTimeShort() {
        return applyTimeShort;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public int getPublishedSeconds() {
        return publishedSeconds;
    }

    public int getPublisherState() {
        return publisherState;
    }

    public String getQuitTime() {
        return quitTime;
    }

    public int getRoomId() {
        return roomId;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUserAvatarUrl() {
        return userAvatarUrl;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setAgreeTime(String agreeTime) {
        this.agreeTime = agreeTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public void setApplyTimeShort(String applyTimeShort) {
        this.applyTimeShort = applyTimeShort;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPublishedSeconds(int publishedSeconds) {
        this.publishedSeconds = publishedSeconds;
    }

    public void setPublisherState(int publisherState) {
        this.publisherState = publisherState;
    }

    public void setQuitTime(String quitTime) {
        this.quitTime = quitTime;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserAvatarUrl(String userAvatarUrl) {
        this.userAvatarUrl = userAvatarUrl;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

}
