/*
 * Holds one group's display data, namely avatar file, description, id, name, type name, member
 * count and type, plus a boolean membership flag, each behind a plain getter and setter.
 */
package com.sy.westudy.user.bean;

public class UserGroupBean {

    private String avatarFile;
    private String groupDesc;
    /**
     * The group id is a String, while type and groupUserCount are boxed Integers that may be null;
     * unboxing a null count into an int throws NullPointerException.
     */
    private String groupId;
    private boolean isGroupMember;
    private String groupName;
    private String groupTypeName;
    private Integer groupUserCount;
    private Integer type;

    public String getAvatarFile() {
        return avatarFile;
    }

    public String getGroupDesc() {
        return groupDesc;
    }

    public String getGroupId() {
        return groupId;
    }

    /**
     * The isGroupMember()/setGroupMember pair forms a JavaBean property named groupMember; the
     * primitive field reads false until set.
     */
    public boolean isGroupMember() {
        return isGroupMember;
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

    public Integer getType() {
        return type;
    }

    public void setAvatarFile(String avatarFile) {
        this.avatarFile = avatarFile;
    }

    public void setGroupDesc(String groupDesc) {
        this.groupDesc = groupDesc;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupMember(boolean groupMember) {
        isGroupMember = groupMember;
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

    public void setType(Integer type) {
        this.type = type;
    }

}
