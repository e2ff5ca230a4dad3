/*
 * Holds one group member's record: group and user ids, Integer state, role and order fields, study
 * days, target, nickname, avatar link and two timestamps stored as Long. It is pure state with a
 * getter and setter per field and no validation. It serves as the row type of GroupMemberData and
 * as the element type of the member list inside GroupInfo.
 */
package com.sy.westudy.group.bean;

public class GroupUser {

    /**
     * id 编号
     * groupId 群编号
     * userId 用户编号
     * contractState 签约状态
     * userState 用户状态
     * studyDays 学习天数
     * target 目标
     * groupNickName 昵称
     * authState 认证状态
     * createTime 创建
     * updateTime 更新
     * avatarUrl 图片地址
     */

    private Integer id;
    private String groupId;
    private String userId;
    /**
     * The Integer state and count fields start null. Unboxing a null one to int throws
     * NullPointerException, so any numeric use needs a null check.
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
     * createTime and updateTime are Long here, unlike the String createTime in DakaUserSortBean,
     * so moving a member between the two types needs a conversion. This class does not fix the
     * unit of the number.
     */
    private Long createTime;
    private Long updateTime;
    /**
     * DakaUserSortBean declares the same fields apart from updateTime and the type of createTime.
     * A field added here is not present there unless it is added to both, and the reverse order of
     * announcement and avatarUrl has no effect on the accessors.
     */
    private Integer announcement;
    private String avatarUrl;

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

    public Long getCreateTime() {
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

    public Long getUpdateTime() {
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

    public void setCreateTime(Long createTime) {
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

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserState(Integer userState) {
        this.userState = userState;
    }

}
