/*
 * Mutable data holder for one socket message: ids, sender and target ids, type strings, text,
 * creation time and a nested SocketMessageExtras. Each field has a plain getter and setter with no
 * validation; setters store the given reference as is.
 */
package com.sy.westudy.live.bean;

public class SocketMessage {

    /**
     * Boxed, so it stays null until set; unboxing it to long on a message that lacks it throws
     * NullPointerException.
     */
    private Long ackId;
    private String contentId;
    private String contentType;
    private String createTime;
    /**
     * Null unless setExtras is called, so callers must check it before reading any nested field.
     */
    private SocketMessageExtras extras;
    private String fromUserId;
    private String id;
    private String message;
    /**
     * Integer rather than int, so an absent direction reads as null, not 0, and unboxing it then
     * throws.
     */
    private Integer messageDirection;
    private String retype;
    private String toId;
    private String type;

    public Long getAckId() {
        return ackId;
    }

    public String getContentId() {
        return contentId;
    }

    public String getContentType() {
        return contentType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public SocketMessageExtras getExtras() {
        return extras;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public Integer getMessageDirection() {
        return messageDirection;
    }

    public String getRetype() {
        return retype;
    }

    public String getToId() {
        return toId;
    }

    public String getType() {
        return type;
    }

    public void setAckId(Long ackId) {
        this.ackId = ackId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setExtras(SocketMessageExtras extras) {
        this.extras = extras;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessageDirection(Integer messageDirection) {
        this.messageDirection = messageDirection;
    }

    public void setRetype(String retype) {
        this.retype = retype;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
