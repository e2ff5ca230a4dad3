/*
 * Holds one member row for a sorted listing: group and user ids, Integer state, role, order and
 * count fields, a nickname, a target, an avatar link and a creation time kept as text. Each field
 * has its own plain getter and setter with no checks or derived values. Any field that was never
 * set therefore reads null. DakaUserSortData carries lists of these beans as its rows.
 */
package com.sy.westudy.group.bean;

public class DakaUserSortBean {

    private Integer id;
    private String groupId;
    private String userId;
    /**
     * The state and count fields are boxed Integer rather than int, so each can be null. Unboxing
     * a null one into an int, for example when comparing studyDays or memberOrder while sorting,
     * throws NullPointerException, so numeric use needs a null check first.
     */
    private Integer contractState;
    private Integer userState;
    private Integer isBuilder;
    private Integer studyDays;
    private String target;
    private String groupNickName;
    private Integer memberOrder;
    private Integer authState;
    /**
     * createTime is a String here, while GroupUser keeps the same name as a Long. Copying a member
     * between the two types therefore needs an explicit conversion rather than a plain assignment.
     */
    private String createTime;
    private String avatarUrl;
    private Integer announcement;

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

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserState(Integer userState) {
        this.userState = userState;
    }
}
