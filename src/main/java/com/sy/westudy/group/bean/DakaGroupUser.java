/*
 * Stores one check-in group member: string ids, nickname, avatar, target and times, plus Integer
 * codes for announcement, auth, contract, builder, order, study days and user state. No code is
 * interpreted here, and every accessor only stores and returns. Because the codes are boxed, a
 * comparison like getIsBuilder() == 1 unboxes and throws on a member whose field was never set.
 */
package com.sy.westudy.group.bean;

/**
 * @Description 打卡群用户Bean
 */
public class DakaGroupUser {

    // 公告
    private Integer announcement;
    // 认证状态
    private Integer authState;
    private String avatarUrl;
    // 合约状态
    private Integer contractState;
    private String createTime;
    private String groupId;
    private String groupNickName;
    /**
     * Record id, distinct from the string userId and groupId.
     */
    private Integer id;
    // 是否群主
    private Integer isBuilder;
    /**
     * Nothing here sorts by this value, so list order is whatever the list was given.
     */
    private Integer memberOrder;
    // 学习天数
    private Integer studyDays;
    /**
     * Free text with no length or format check.
     */
    private String target;
    private String updateTime;
    private String userId;
    // 用户状态
    private Integer userState;

    public Integer getAnnouncement() {
        return announcement;
    }

    public Integer getAuthState() {
        return authState;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public Integer getContractState() {
        return contractState;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupNickName() {
        return groupNickName;
    }

    public Integer getId() {
        return id;
    }

    /**
     * Returns the boxed value, so callers comparing it with an int must guard against null.
     */
    public Integer getIsBuilder() {
        return isBuilder;
    }

    public Integer getMemberOrder() {
        return memberOrder;
    }

    public Integer getStudyDays() {
        return studyDays;
    }

    public String getTarget() {
        return target;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUserId() {
        return userId;
    }

    public Integer getUserState() {
        return userState;
    }

    public void setAnnouncement(Integer announcement) {
        this.announcement = announcement;
    }

    public void setAuthState(Integer authState) {
        this.authState = authState;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setContractState(Integer contractState) {
        this.contractState = contractState;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupNickName(String groupNickName) {
        this.groupNickName = groupNickName;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIsBuilder(Integer isBuilder) {
        this.isBuilder = isBuilder;
    }

    public void setMemberOrder(Integer memberOrder) {
        this.memberOrder = memberOrder;
    }

    public void setStudyDays(Integer studyDays) {
        this.studyDays = studyDays;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserState(Integer userState) {
        this.userState = userState;
    }
}
