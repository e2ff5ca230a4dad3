/*
 * Holds one check-in group's detail record: ids, display text, several counts and codes, three
 * flags, two member lists of different types, and a list of user id strings. Every member is a
 * plain getter or setter with no validation or copying. List setters keep the caller's reference,
 * so later edits to that list show through the getter. The three booleans start as false and the
 * boxed Integer fields start as null.
 */
package com.sy.westudy.group.bean;

import java.util.List;

public class DakaGroupDetailInfo {

    /**
     * Kept apart from imageAvatar; nothing here derives one image field from the other.
     */
    private String avatarFile;
    private String builderId;
    /**
     * A String here, whereas DakaGroupInfo keeps contractState as an Integer, so moving it between
     * the two needs a conversion.
     */
    private String contractState;
    /**
     * Time fields stay as raw strings and are never parsed here.
     */
    private String createTime;
    private String groupDesc;
    private String groupId;
    private String groupName;
    private String groupNickName;
    private String groupNotice;
    private String groupTypeName;
    /**
     * groupUserCount, leftMemberCount and memberCount are stored independently; no relation among
     * them is checked.
     */
    private Integer groupUserCount;
    /**
     * Members as DakaGroupUser, separate from tzUserVOList, which uses TzGroupUser; neither list
     * is kept in step with the other or with the counts.
     */
    private List<DakaGroupUser> groupUserVOList;
    private Integer id;
    private String imageAvatar;
    /**
     * Exposed as isEliminate() and setEliminate(), following the boolean accessor convention
     * rather than the field name.
     */
    private boolean isEliminate;
    private Integer isFictitious;
    private Integer isUsed;
    private Integer leftMemberCount;
    private Integer memberCount;
    private Integer openVerify;
    private Integer outRole;
    private Integer type;
    private List<TzGroupUser> tzUserVOList;
    private String updateTime;
    private String userId;
    /**
     * Plain ids with no link kept to either member list.
     */
    private List<String> userIdList;
    /**
     * Exposed as isMember() and setMember(), so the accessor names drop the "is" on the setter
     * side.
     */
    private boolean isMember;
    /**
     * Read through isCheckBuilder(); false until set.
     */
    private boolean checkBuilder;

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

    /**
     * Returns the stored list itself, so a caller's changes alter this object.
     */
    public List<DakaGroupUser> getGroupUserVOList() {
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

    public boolean isEliminate() {
        return isEliminate;
    }

    public boolean isMember() {
        return isMember;
    }

    public boolean isCheckBuilder() {
        return checkBuilder;
    }

    public void setAvatarFile(String avatarFile) {
        this.avatarFile = avatarFile;
    }

    public void setBuilderId(String builderId) {
        this.builderId = builderId;
    }

    public void setContractState(String contractState) {
        this.contractState = contractState;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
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

    public void setGroupUserVOList(List<DakaGroupUser> groupUserVOList) {
        this.groupUserVOList = groupUserVOList;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Writes the isEliminate field, despite the shorter setter name.
     */
    public void setEliminate(boolean eliminate) {
        isEliminate = eliminate;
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

    /**
     * Writes the isMember field; a default instance reports false.
     */
    public void setMember(boolean member) {
        isMember = member;
    }

    public void setCheckBuilder(boolean checkBuilder) {
        this.checkBuilder = checkBuilder;
    }
}
