/*
 * Plain mutable holder for one record, with no logic beyond getters and setters. Every field is a
 * reference type (String, Integer or Long), so any of them reads as null until it is set. Record
 * ids (id, rootId, targetId, type) are Integer. The three user ids (userId, zanUserId,
 * zanedUserId) are Long, the same width as the long user id the message fragments keep.
 */
package com.sy.westudy.message.bean;

public class MessageZanBean {
    /**
     * Kept as the raw String; nothing here parses or checks its format.
     */
    private String createTime;
    private Integer id;
    /**
     * A single String; this class does no splitting into separate URLs.
     */
    private String imgUrls;
    private String learnTargetName;
    private Integer rootId;
    private Integer targetId;
    private Integer type;
    /**
     * userId, zanUserId and zanedUserId are three separate fields, and nothing here ties them
     * together.
     */
    private Long userId;
    private Long zanUserId;
    private String zanUserName;
    /**
     * Free text, stored as given, alongside the zanedUserId it is paired with.
     */
    private String zanedContent;
    private Long zanedUserId;

    public String getCreateTime() {
        return this.createTime;
    }

    public Integer getId() {
        return this.id;
    }

    public String getImgUrls() {
        return this.imgUrls;
    }

    public String getLearnTargetName() {
        return this.learnTargetName;
    }

    public Integer getRootId() {
        return this.rootId;
    }

    public Integer getTargetId() {
        return this.targetId;
    }

    public Integer getType() {
        return this.type;
    }

    public Long getUserId() {
        return this.userId;
    }

    public Long getZanUserId() {
        return this.zanUserId;
    }

    public String getZanUserName() {
        return this.zanUserName;
    }

    public String getZanedContent() {
        return this.zanedContent;
    }

    public Long getZanedUserId() {
        return this.zanedUserId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setImgUrls(String imgUrls) {
        this.imgUrls = imgUrls;
    }

    public void setLearnTargetName(String learnTargetName) {
        this.learnTargetName = learnTargetName;
    }

    public void setRootId(Integer rootId) {
        this.rootId = rootId;
    }

    public void setTargetId(Integer targetId) {
        this.targetId = targetId;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setZanUserId(Long zanUserId) {
        this.zanUserId = zanUserId;
    }

    public void setZanUserName(String zanUserName) {
        this.zanUserName = zanUserName;
    }

    public void setZanedContent(String zanedContent) {
        this.zanedContent = zanedContent;
    }

    public void setZanedUserId(Long zanedUserId) {
        this.zanedUserId = zanedUserId;
    }
}
