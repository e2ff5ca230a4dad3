/*
 * Read-only holder of four strings, each null until filled; nothing in this class assigns them.
 */
package com.sy.westudy.group.bean;

/**
 * The owner of a check-in group as shown on the group card.
 */
public class DakaGroupOwnerInfo {
    private String avatarUrl;
    private String groupNickName;
    private String target;
    /**
     * The id is a String, so compare it with equals.
     */
    private String userId;

    public String getAvatarUrl() {
        return this.avatarUrl;
    }

    public String getGroupNickName() {
        return this.groupNickName;
    }

    public String getTarget() {
        return this.target;
    }

    public String getUserId() {
        return this.userId;
    }
}
