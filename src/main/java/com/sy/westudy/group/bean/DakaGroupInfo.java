/*
 * Holds one entry of the check-in group list that DakaGroupData carries in rows: ids, display
 * text, counts, contract money and state, start and end dates, owner info, members and days left
 * undone. All members are plain accessors that store and return values without parsing, checks or
 * copies. Several fields differ in type from the same names in DakaGroupDetailInfo, so copying
 * between the two is not a direct assignment.
 */
package com.sy.westudy.group.bean;

import java.util.List;

public class DakaGroupInfo {
    private Integer id;
    private String groupId;
    private String groupName;
    private String avatarFile;
    private String groupTypeName;
    private String groupDesc;
    /**
     * Stored as text, unlike memberCount and unlike the Integer in DakaGroupDetailInfo; any
     * arithmetic needs parsing first.
     */
    private String leftMemberCount;
    private Integer memberCount;
    private Integer type;
    private Integer openVerify;
    private String createTime;
    private String builderId;
    private Integer groupUserCount;
    private Integer isUsed;
    /**
     * Exposed through isMember() and setMember(); false until set.
     */
    private boolean isMember;
    /**
     * Same name as in DakaGoalBean, but nothing here copies or syncs the two.
     */
    private Integer learningDuration;
    /**
     * Money stays as a string, with no rounding or numeric parsing here.
     */
    private String contractMoney;
    /**
     * An Integer here, while DakaGroupDetailInfo stores contractState as a String.
     */
    private Integer contractState;
    /**
     * Start and end dates are raw strings, with no check that the start comes before the end.
     */
    private String startDate;
    private String endDate;
    /**
     * A nested object that stays null until set, so callers must check it before reading owner
     * fields.
     */
    private DakaGroupOwnerInfo ownerInfo;
    /**
     * The stored list reference is returned as is, so edits through either side are shared.
     */
    private List<DakaGroupUser> groupUserVOList;
    /**
     * Boxed, so it is null when unset and unboxing it then throws.
     */
    private Integer undoRemainDays;

    public String getAvatarFile() {
        return avatarFile;
    }

    public String getBuilderId() {
        return builderId;
    }

    public String getContractMoney() {
        return contractMoney;
    }

    public Integer getContractState() {
        return contractState;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getEndDate() {
        return endDate;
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

    public String getGroupTypeName() {
        return groupTypeName;
    }

    public Integer getGroupUserCount() {
        return groupUserCount;
    }

    public List<DakaGroupUser> getGroupUserVOList() {
        return groupUserVOList;
    }

    public Integer getId() {
        return id;
    }

    public Integer getIsUsed() {
        return isUsed;
    }

    public Integer getLearningDuration() {
        return learningDuration;
    }

    public String getLeftMemberCount() {
        return leftMemberCount;
    }

    public Integer getMemberCount() {
        return memberCount;
    }

    public Integer getOpenVerify() {
        return openVerify;
    }

    public DakaGroupOwnerInfo getOwnerInfo() {
        return ownerInfo;
    }

    public String getStartDate() {
        return startDate;
    }

    public Integer getType() {
        return type;
    }

    public Integer getUndoRemainDays() {
        return undoRemainDays;
    }

    public boolean isMember() {
        return isMember;
    }

    public void setAvatarFile(String avatarFile) {
        this.avatarFile = avatarFile;
    }

    public void setBuilderId(String builderId) {
        this.builderId = builderId;
    }

    public void setContractMoney(String contractMoney) {
        this.contractMoney = contractMoney;
    }

    public void setContractState(Integer contractState) {
        this.contractState = contractState;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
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

    public void setIsUsed(Integer isUsed) {
        this.isUsed = isUsed;
    }

    public void setLearningDuration(Integer learningDuration) {
        this.learningDuration = learningDuration;
    }

    public void setLeftMemberCount(String leftMemberCount) {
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

    public void setOwnerInfo(DakaGroupOwnerInfo ownerInfo) {
        this.ownerInfo = ownerInfo;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUndoRemainDays(Integer undoRemainDays) {
        this.undoRemainDays = undoRemainDays;
    }
}
