/*
 * Holds one reply notification. It records the replier's id, name and avatar url, the reply text,
 * the replied-to text and user, the diary id, a type, a string creation time and an author flag.
 * Boxed fields may be null. author is a primitive boolean that starts false.
 */
package com.sy.westudy.message.bean;

public class MessageReplyBean {

    private String createTime;
    /**
     * diaryId and id are Integer while user ids are Long, the same split as in the forward bean.
     */
    private Integer diaryId;
    private Integer id;
    private String replyContent;
    private String replyUserAvatarUrl;
    private Long replyUserId;
    private String replyUserName;
    /**
     * replyedContent and replyedUserId are kept as spelled. Renaming them would also rename their
     * getters and setters.
     */
    private String replyedContent;
    private Long replyedUserId;
    /**
     * A raw Integer, and this class defines no values for it.
     */
    private Integer type;
    /**
     * Primitive, so a missing value reads as false. Its accessors follow the boolean pattern
     * isAuthor and setAuthor.
     */
    private boolean author;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Integer getDiaryId() {
        return diaryId;
    }

    public void setDiaryId(Integer diaryId) {
        this.diaryId = diaryId;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public String getReplyUserAvatarUrl() {
        return replyUserAvatarUrl;
    }

    public void setReplyUserAvatarUrl(String replyUserAvatarUrl) {
        this.replyUserAvatarUrl = replyUserAvatarUrl;
    }

    public Long getReplyUserId() {
        return replyUserId;
    }

    public void setReplyUserId(Long replyUserId) {
        this.replyUserId = replyUserId;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public void setReplyUserName(String replyUserName) {
        this.replyUserName = replyUserName;
    }

    public String getReplyedContent() {
        return replyedContent;
    }

    public void setReplyedContent(String replyedContent) {
        this.replyedContent = replyedContent;
    }

    public Long getReplyedUserId() {
        return replyedUserId;
    }

    public void setReplyedUserId(Long replyedUserId) {
        this.replyedUserId = replyedUserId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public boolean isAuthor() {
        return author;
    }

    public void setAuthor(boolean author) {
        this.author = author;
    }
}
