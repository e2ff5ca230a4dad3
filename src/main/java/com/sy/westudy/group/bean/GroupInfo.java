/*
 * Carries the data of one group: ids, name, notice, description, avatar fields, type and usage
 * flags, several counts, a membership flag and nested member lists of GroupUser and TzGroupUser.
 * Every field has a plain getter and setter with no checks and no derived values. The counts
 * memberCount, leftMemberCount and groupUserCount are stored separately, and nothing keeps them
 * consistent with each other or with the sizes of the lists. DiscussGroupListData returns these
 * objects as its rows.
 */
package com.sy.westudy.group.bean;

import java.util.List;

public class GroupInfo {

    /**
     * id  编号
     * groupId  群编号
     * groupName 群名称
     * contractState 签约状态
     * isMember 是否加入
     * imageAvatar 群头像
     * groupNickName 组群昵称
     * groupNotice 公告
     * openVerify 是否需要验证
     * groupUserCount  用户数量
     */

    private Integer id;
    private String groupId;
    private String groupName;
    private String userId;
    private String builderId;
    private String groupNickName;
    private Integer outRole;
    private String groupNotice;
    private Integer openVerify;
    /**
     * isMember, isEliminate and checkBuilder are primitive booleans, so they read false when never
     * set, and that cannot be told apart from an explicit false. The Integer flags such as
     * openVerify, isFictitious and isUsed, by contrast, start null and throw NullPointerException
     * if unboxed while unset.
     */
    private boolean isMember;
    private Integer type;
    private Integer isFictitious;
    private Integer isUsed;
    private Integer memberCount;
    private Integer leftMemberCount;
    private String avatarFile;
    private String imageAvatar;
    /**
     * contractState is a String here but an Integer in GroupUser and DakaUserSortBean, so values
     * cannot be copied between these types without a conversion.
     */
    private String contractState;
    /**
     * createTime and updateTime are kept as text here, whereas GroupUser stores its timestamps as
     * Long. Any comparison or ordering on these strings is textual, not numeric.
     */
    private String createTime;
    private String updateTime;
    private Integer groupUserCount;
    private String groupTypeName;
    private String groupDesc;
    private boolean isEliminate;
    /**
     * The three lists start null until their setters run. The getters return the very list
     * reference that was set, with no copy, so changes made through a returned list show up in
     * this object and in any other holder of that list.
     */
    private List<String> userIdList;
    private boolean checkBuilder;
    private List<GroupUser> groupUserVOList;
    private List<TzGroupUser> tzUserVOList;

    public String getAvatarFile() {
        return avatarFile;
    }

    public String getBuilderId() {
        return builderId;
    }

    public String getContractState() {
        return contractState;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getGroupDesc() {
        return groupDesc;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupNickName() {
        return groupNickName;
    }

    public String getGroupNotice() {
        return groupNotice;
    }

    public String getGroupTypeName() {
        return groupTypeName;
    }

    public Integer getGroupUserCount() {
        return groupUserCount;
    }

    public List<GroupUser> getGroupUserVOList() {
        return groupUserVOList;
    }

    public Integer getId() {
        return id;
    }

    public String getImageAvatar() {
        return imageAvatar;
    }

    public Integer getIsFictitious() {
        return isFictitious;
    }

    public Integer getIsUsed() {
        return isUsed;
    }

    public Integer getLeftMemberCount() {
        return leftMemberCount;
    }

    public Integer getMemberCount() {
        return memberCount;
    }

    public Integer getOpenVerify() {
        return openVerify;
    }

    public Integer getOutRole() {
        return outRole;
    }

    public Integer getType() {
        return type;
    }

    public List<TzGroupUser> getTzUserVOList() {
        return tzUserVOList;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUserId() {
        return userId;
    }

    public List<String> getUserIdList() {
        return userIdList;
    }

    public boolean isCheckBuilder() {
        return checkBuilder;
    }

    /**
     * This getter and setEliminate follow JavaBean boolean naming, so the property is called
     * eliminate while the field is isEliminate. Code that maps by property name through these
     * accessors sees eliminate, not isEliminate.
     */
    public boolean isEliminate() {
        return isEliminate;
    }

    /**
     * As with eliminate, isMember() and setMember name the bean property member, not isMember, so
     * accessor-based and field-based mapping use different names.
     */
    public boolean isMember() {
        return isMember;
    }

    public void setAvatarFile(String avatarFile) {
        this.avatarFile = avatarFile;
    }

    public void setBuilderId(String builderId) {
        this.builderId = builderId;
    }

    public void setCheckBuilder(boolean checkBuilder) {
        this.checkBuilder = checkBuilder;
    }

    public void setContractState(String contractState) {
        this.contractState = contractState;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setEliminate(boolean eliminate) {
        isEliminate = eliminate;
    }

    public void setGroupDesc(String groupDesc) {
        this.groupDesc = groupDesc;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupNickName(String groupNickName) {
        this.groupNickName = groupNickName;
    }

    public void setGroupNotice(String groupNotice) {
        this.groupNotice = groupNotice;
    }

    public void setGroupTypeName(String groupTypeName) {
        this.groupTypeName = groupTypeName;
    }

    public void setGroupUserCount(Integer groupUserCount) {
        this.groupUserCount = groupUserCount;
    }

    public void setGroupUserVOList(List<GroupUser> groupUserVOList) {
        this.groupUserVOList = groupUserVOList;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setImageAvatar(String imageAvatar) {
        this.imageAvatar = imageAvatar;
    }

    public void setIsFictitious(Integer isFictitious) {
        this.isFictitious = isFictitious;
    }

    public void setIsUsed(Integer isUsed) {
        this.isUsed = isUsed;
    }

    public void setLeftMemberCount(Integer leftMemberCount) {
        this.leftMemberCount = leftMemberCount;
    }

    public void setMember(boolean member) {
        isMember = member;
    }

    public void setMemberCount(Integer memberCount) {
        this.memberCount = memberCount;
    }

    public void setOpenVerify(Integer openVerify) {
        this.openVerify = openVerify;
    }

    public void setOutRole(Integer outRole) {
        this.outRole = outRole;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setTzUserVOList(List<TzGroupUser> tzUserVOList) {
        this.tzUserVOList = tzUserVOList;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserIdList(List<String> userIdList) {
        this.userIdList = userIdList;
    }
}
