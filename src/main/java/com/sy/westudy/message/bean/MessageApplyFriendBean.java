/*
 * Holds one friend request record: its id, status, direction and type, the two users' ids, the
 * other user's profile details, and the apply and invite texts. Fields are boxed values or strings
 * with paired getters and setters, so any of them may be null when absent from the source data.
 * getIsVip is the only getter that substitutes a default.
 */
package com.sy.westudy.message.bean;

public class MessageApplyFriendBean {

    private String applyContent;
    /**
     * Kept as an unparsed string; turning it into a readable time is left to callers.
     */
    private String createTime;
    /**
     * direction, friendsType and status are raw integers, and this class gives their values no
     * meaning.
     */
    private Integer direction;
    private Integer friendsType;
    private Integer friendsUserAge;
    private String friendsUserAvatar;
    /**
     * friendsUserId and userId are Long while id is Integer, so ids are not of one type even
     * within this record.
     */
    private Long friendsUserId;
    private String friendsUserNickName;
    /**
     * Sex and age are boxed, so unboxing them without a null check throws when they are unset.
     */
    private Integer friendsUserSex;
    private String friendsUserZhiye;
    private String friendsUserZhuanye;
    private Integer id;
    private String inviteContent;
    /**
     * Stored exactly as set, null included. Only the getter maps null to 0.
     */
    private Integer isVip;
    private Integer status;
    private Long userId;

    public String getApplyContent() {
        return applyContent;
    }

    public void setApplyContent(String applyContent) {
        this.applyContent = applyContent;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Integer getDirection() {
        return direction;
    }

    public void setDirection(Integer direction) {
        this.direction = direction;
    }

    public Integer getFriendsType() {
        return friendsType;
    }

    public void setFriendsType(Integer friendsType) {
        this.friendsType = friendsType;
    }

    public Integer getFriendsUserAge() {
        return friendsUserAge;
    }

    public void setFriendsUserAge(Integer friendsUserAge) {
        this.friendsUserAge = friendsUserAge;
    }

    public String getFriendsUserAvatar() {
        return friendsUserAvatar;
    }

    public void setFriendsUserAvatar(String friendsUserAvatar) {
        this.friendsUserAvatar = friendsUserAvatar;
    }

    public Long getFriendsUserId() {
        return friendsUserId;
    }

    public void setFriendsUserId(Long friendsUserId) {
        this.friendsUserId = friendsUserId;
    }

    public String getFriendsUserNickName() {
        return friendsUserNickName;
    }

    public void setFriendsUserNickName(String friendsUserNickName) {
        this.friendsUserNickName = friendsUserNickName;
    }

    public Integer getFriendsUserSex() {
        return friendsUserSex;
    }

    public void setFriendsUserSex(Integer friendsUserSex) {
        this.friendsUserSex = friendsUserSex;
    }

    public String getFriendsUserZhiye() {
        return friendsUserZhiye;
    }

    public void setFriendsUserZhiye(String friendsUserZhiye) {
        this.friendsUserZhiye = friendsUserZhiye;
    }

    public String getFriendsUserZhuanye() {
        return friendsUserZhuanye;
    }

    public void setFriendsUserZhuanye(String friendsUserZhuanye) {
        this.friendsUserZhuanye = friendsUserZhuanye;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getInviteContent() {
        return inviteContent;
    }

    public void setInviteContent(String inviteContent) {
        this.inviteContent = inviteContent;
    }

    /**
     * Returns 0 when no value was set, so callers can unbox or compare without a null check. As a
     * result, a stored 0 and a missing value look the same.
     */
    public Integer getIsVip() {
        return (isVip == null) ?  0 : isVip;
    }

    /**
     * Null is accepted here and later reported as 0 by getIsVip.
     */
    public void setIsVip(Integer vip) {
        isVip = vip;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
