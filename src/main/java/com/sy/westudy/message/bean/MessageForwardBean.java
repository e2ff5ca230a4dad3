/*
 * Holds one forward notification. It records who forwarded (id, name, avatar url), the forward
 * text, the target's id, owning user and content, a result id, a station value, a type and a
 * string creation time. All fields are boxed or strings with plain accessors, so each may be null
 * when absent.
 */
package com.sy.westudy.message.bean;

public class MessageForwardBean {

    /**
     * Left as an unparsed string, so callers format it themselves.
     */
    private String createTime;
    private String forwardMessage;
    private String fromUserAvatarUrl;
    /**
     * User ids here are Long, while targetId and resultId are Integer.
     */
    private Long fromUserId;
    private String fromUserName;
    private Integer resultId;
    /**
     * station and type are raw Integers, and this class defines no values for them.
     */
    private Integer station;
    private String targetContent;
    private Integer targetId;
    private Long targetUserId;
    private Integer type;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getForwardMessage() {
        return forwardMessage;
    }

    public void setForwardMessage(String forwardMessage) {
        this.forwardMessage = forwardMessage;
    }

    public String getFromUserAvatarUrl() {
        return fromUserAvatarUrl;
    }

    public void setFromUserAvatarUrl(String fromUserAvatarUrl) {
        this.fromUserAvatarUrl = fromUserAvatarUrl;
    }

    public Long getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(Long fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public Integer getResultId() {
        return resultId;
    }

    public void setResultId(Integer resultId) {
        this.resultId = resultId;
    }

    public Integer getStation() {
        return station;
    }

    public void setStation(Integer station) {
        this.station = station;
    }

    public String getTargetContent() {
        return targetContent;
    }

    public void setTargetContent(String targetContent) {
        this.targetContent = targetContent;
    }

    public Integer getTargetId() {
        return targetId;
    }

    public void setTargetId(Integer targetId) {
        this.targetId = targetId;
    }

    public Long getTargetUserId() {
        return targetUserId;
    }

    public void setTargetUserId(Long targetUserId) {
        this.targetUserId = targetUserId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
