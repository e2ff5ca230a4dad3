/*
 * Holds one friend record as plain fields with a getter and setter each and no other logic.
 * Numeric fields are boxed Integer or Long and stay null when never set, so unboxing one into an
 * int or long throws NullPointerException. Only vipStatus is a primitive, and it reads 0 by
 * default. MyFollowFriendAdapter reads the avatar, nickname and friendsUserZhuanye values to fill
 * each row.
 */
package com.sy.westudy.follow.bean;

public class FriendBean {

    private String applyContent;
    private String createTime;
    private String firstLetter;
    /**
     * Boxed, so it can be null; check for null before unboxing.
     */
    private Integer friendsType;
    private Integer friendsUserAge;
    private String friendsUserAvatar;
    private Long friendsUserId;
    private String friendsUserNickName;
    private Integer friendsUserSex;
    private String friendsUserZhiye;
    private String friendsUserZhuanye;
    private Integer id;
    private Long userId;
    /**
     * Primitive, so a record without this value reads 0 rather than null.
     */
    private int vipStatus;

    public String getApplyContent() {
        return applyContent;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public Integer getFriendsType() {
        return friendsType;
    }

    public Integer getFriendsUserAge() {
        return friendsUserAge;
    }

    /**
     * Passed unchanged to Glide as the avatar source in the adapter.
     */
    public String getFriendsUserAvatar() {
        return friendsUserAvatar;
    }

    public Long getFriendsUserId() {
        return friendsUserId;
    }

    /**
     * Shown in the adapter's name text view.
     */
    public String getFriendsUserNickName() {
        return friendsUserNickName;
    }

    public Integer getFriendsUserSex() {
        return friendsUserSex;
    }

    public String getFriendsUserZhiye() {
        return friendsUserZhiye;
    }

    /**
     * Shown in the adapter's target text view.
     */
    public String getFriendsUserZhuanye() {
        return friendsUserZhuanye;
    }

    public Integer getId() {
        return id;
    }

    public Long getUserId() {
        return userId;
    }

    public int getVipStatus() {
        return vipStatus;
    }

    public void setApplyContent(String applyContent) {
        this.applyContent = applyContent;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public void setFriendsType(Integer friendsType) {
        this.friendsType = friendsType;
    }

    public void setFriendsUserAge(Integer friendsUserAge) {
        this.friendsUserAge = friendsUserAge;
    }

    public void setFriendsUserAvatar(String friendsUserAvatar) {
        this.friendsUserAvatar = friendsUserAvatar;
    }

    public void setFriendsUserId(Long friendsUserId) {
        this.friendsUserId = friendsUserId;
    }

    public void setFriendsUserNickName(String friendsUserNickName) {
        this.friendsUserNickName = friendsUserNickName;
    }

    public void setFriendsUserSex(Integer friendsUserSex) {
        this.friendsUserSex = friendsUserSex;
    }

    public void setFriendsUserZhiye(String friendsUserZhiye) {
        this.friendsUserZhiye = friendsUserZhiye;
    }

    public void setFriendsUserZhuanye(String friendsUserZhuanye) {
        this.friendsUserZhuanye = friendsUserZhuanye;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
    }
}
