/*
 * Describes a posted diary with plain get/set properties and no logic. Unlike DiaryBean, it stores
 * imgUrls and videoUrls each as a single String and its ids as int, so values moved between the
 * two classes need conversion.
 */
package com.sy.westudy.diary.bean;

public class PostDiaryData {
    private String content;//日记内容
    private String createTime;  //创建时间
    /**
     * int fields here read as 0 when never set, so 0 cannot be told apart from a missing
     * createType, forwardId or rootId.
     */
    private int createType;
    private int forwardId;
    private int id;  //日记id
    private String imgUrls;  //图片地址列表
    private int rootId;
    private int topicId;   //话题id
    private String topicName;  //话题题目
    private String updateTime;   //更新时间
    /**
     * int, whereas user ids in DiaryBean and CommentBean are Long; a Long id above
     * Integer.MAX_VALUE cannot be stored here without loss.
     */
    private int userId;   //当前登录用户id
    /**
     * One String, like imgUrls; nothing here splits it.
     */
    private String videoUrls;  //视频路径

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getCreateType() {
        return createType;
    }

    public int getForwardId() {
        return forwardId;
    }

    public int getId() {
        return id;
    }

    public String getImgUrls() {
        return imgUrls;
    }

    public int getRootId() {
        return rootId;
    }

    public int getTopicId() {
        return topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public int getUserId() {
        return userId;
    }

    public String getVideoUrls() {
        return videoUrls;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateType(int createType) {
        this.createType = createType;
    }

    public void setForwardId(int forwardId) {
        this.forwardId = forwardId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImgUrls(String imgUrls) {
        this.imgUrls = imgUrls;
    }

    public void setRootId(int rootId) {
        this.rootId = rootId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setVideoUrls(String videoUrls) {
        this.videoUrls = videoUrls;
    }
}
