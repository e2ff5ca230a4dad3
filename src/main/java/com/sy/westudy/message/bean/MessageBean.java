/*
 * Describes one entry in a message list: type, title, content, unread count, update time and an
 * extras object with sender and room details. Every field except isAt is boxed or an object and
 * starts null. isAt starts false and is read through isAt and written through setAt.
 */
package com.sy.westudy.message.bean;

public class MessageBean {

    private String businessId;
    private String content;
    /**
     * Nested object that may be null, so callers must check it before reading its fields.
     */
    private MessageExtra extras;
    private Integer id;
    private String title;
    /**
     * type is a String here, while the forward and reply beans use an Integer type.
     */
    private String type;
    private Integer unreadCount;
    /**
     * A Long, unlike the string createTime of the other beans; this class fixes no unit for it.
     */
    private Long updateDateTime;
    /**
     * Integer here, while the other beans in this package hold user ids as Long.
     */
    private Integer userId;
    private boolean isAt = false;

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public MessageExtra getExtras() {
        return extras;
    }

    public void setExtras(MessageExtra extras) {
        this.extras = extras;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(Integer unreadCount) {
        this.unreadCount = unreadCount;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Long getUpdateDateTime() {
        return updateDateTime;
    }

    public void setUpdateDateTime(Long updateDateTime) {
        this.updateDateTime = updateDateTime;
    }

    public boolean isAt() {
        return isAt;
    }

    public void setAt(boolean at) {
        isAt = at;
    }
}
