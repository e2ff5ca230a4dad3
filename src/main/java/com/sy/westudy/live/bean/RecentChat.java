/*
 * Records one recent conversation: the user's id, the chat target's id, name and avatar, and a
 * message type code.
 */
package com.sy.westudy.live.bean;

public class RecentChat {

    private String destAvatarUrl;    //聊天目标头像URL
    /**
     * destId and userId are both Strings, unlike the numeric user ids in the room classes, and no
     * numeric conversion is done here.
     */
    private String destId; //聊天目标标识，即聊天目标唯一标识
    private String destName;    //聊天目标姓名/名称
    private int type; //信息类型
    private String userId; //用户唯一标识

    public String getDestAvatarUrl() {
        return destAvatarUrl;
    }

    public String getDestId() {
        return destId;
    }

    public String getDestName() {
        return destName;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public void setDestAvatarUrl(String destAvatarUrl) {
        this.destAvatarUrl = destAvatarUrl;
    }

    public void setDestId(String destId) {
        this.destId = destId;
    }

    public void setDestName(String destName) {
        this.destName = destName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
