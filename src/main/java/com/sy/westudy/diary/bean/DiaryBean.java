/*
 * Carries one diary post as plain properties: its text, media URLs, counters, author details,
 * topic, advert fields and a list of CommentBean entries. A post can point at a parent post
 * through rootDiary, so one object may hold a nested post of the same type. No method does more
 * than read or write its field, and the getters hand back the stored lists themselves, so changes
 * made through them show up in this object.
 */
package com.sy.westudy.diary.bean;

import java.util.List;

public class DiaryBean {
    private String advertImage;   //广告图片
    private String advertType;   //广告类型
    private String advertUrl;   //广告链接
    /**
     * Primitive flags default to false when the field is never set, unlike the boxed counters
     * below, which stay null.
     */
    private boolean author;    //是否时作者
    private Integer commentCount;  //评论数
    /**
     * Typed as CommentBean, the same class used for a single comment; null when never set, and the
     * getter returns this list, not a copy.
     */
    private List<CommentBean> commentList;  //评论列表
    private String content;  //内容
    private String createTime;  //创建时间
    /**
     * Integer, while PostDiaryData keeps createType, forwardId and rootId as int, so values moved
     * between the two need null handling.
     */
    private Integer createType;
    private String diaryH5Title;
    private Integer forwardCount;    //转发数
    private Integer forwardId;
    private Integer id;  //日记id
    private String identityName;  //用户身份名称
    /**
     * List of URL strings here, whereas PostDiaryData.imgUrls holds a single String.
     */
    private List<String> imgUrls;  //日记图片列表
    /**
     * Boxed Integer, not boolean, so a check for the top state compares a number and must allow
     * null.
     */
    private Integer isTop;    //是否置顶
    /**
     * Same type as the enclosing class; its own rootDiary may also be set, so walking the chain
     * should stop on null.
     */
    private DiaryBean rootDiary;   //父日记对象
    private Integer rootId;
    private Integer status;
    private Integer topicId;
    private String topicName;
    private String type;//日记类型
    private String userAvatarUrl;  //创建者头像
    private String userCurrentLearnTargetName;  //当前学习目标
    /**
     * Long, matching CommentBean.userId, so the author of a post and the author of a comment on it
     * should be compared with equals, not ==.
     */
    private Long userId;   //创建者id
    private String userName;   //创建者
    /**
     * Kept alongside imgUrls as a separate list; either may be null.
     */
    private List<String> videoUrls;  //日记视频列表
    private boolean zan;   //是否赞
    private Integer zanCount;   //总赞数

    public String getAdvertImage() {
        return advertImage;
    }

    public String getAdvertType() {
        return advertType;
    }

    public String getAdvertUrl() {
        return advertUrl;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    /**
     * Returns the stored list itself; a caller adding or removing comments changes this bean's
     * list.
     */
    public List<CommentBean> getCommentList() {
        return commentList;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public Integer getCreateType() {
        return createType;
    }

    public String getDiaryH5Title() {
        return diaryH5Title;
    }

    public Integer getForwardCount() {
        return forwardCount;
    }

    public Integer getForwardId() {
        return forwardId;
    }

    public Integer getId() {
        return id;
    }

    public String getIdentityName() {
        return identityName;
    }

    public List<String> getImgUrls() {
        return imgUrls;
    }

    public Integer getIsTop() {
        return isTop;
    }

    /**
     * Returns null unless setRootDiary stored an object, so callers reading fields through it must
     * check first.
     */
    public DiaryBean getRootDiary() {
        return rootDiary;
    }

    public Integer getRootId() {
        return rootId;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getTopicId() {
        return topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public String getType() {
        return type;
    }

    public String getUserAvatarUrl() {
        return userAvatarUrl;
    }

    public String getUserCurrentLearnTargetName() {
        return userCurrentLearnTargetName;
    }

    public Long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public List<String> getVideoUrls() {
        return videoUrls;
    }

    public Integer getZanCount() {
        return zanCount;
    }

    public boolean isAuthor() {
        return author;
    }

    public boolean isZan() {
        return zan;
    }

    public void setAdvertImage(String advertImage) {
        this.advertImage = advertImage;
    }

    public void setAdvertType(String advertType) {
        this.advertType = advertType;
    }

    public void setAdvertUrl(String advertUrl) {
        this.advertUrl = advertUrl;
    }

    public void setAuthor(boolean author) {
        this.author = author;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public void setCommentList(List<CommentBean> commentList) {
        this.commentList = commentList;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateType(Integer createType) {
        this.createType = createType;
    }

    public void setDiaryH5Title(String diaryH5Title) {
        this.diaryH5Title = diaryH5Title;
    }

    public void setForwardCount(Integer forwardCount) {
        this.forwardCount = forwardCount;
    }

    public void setForwardId(Integer forwardId) {
        this.forwardId = forwardId;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIdentityName(String identityName) {
        this.identityName = identityName;
    }

    public void setImgUrls(List<String> imgUrls) {
        this.imgUrls = imgUrls;
    }

    public void setIsTop(Integer isTop) {
        this.isTop = isTop;
    }

    public void setRootDiary(DiaryBean rootDiary) {
        this.rootDiary = rootDiary;
    }

    public void setRootId(Integer rootId) {
        this.rootId = rootId;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTopicId(Integer topicId) {
        this.topicId = topicId;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserAvatarUrl(String userAvatarUrl) {
        this.userAvatarUrl = userAvatarUrl;
    }

    public void setUserCurrentLearnTargetName(String userCurrentLearnTargetName) {
        this.userCurrentLearnTargetName = userCurrentLearnTargetName;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVideoUrls(List<String> videoUrls) {
        this.videoUrls = videoUrls;
    }

    public void setZan(boolean zan) {
        this.zan = zan;
    }

    public void setZanCount(Integer zanCount) {
        this.zanCount = zanCount;
    }
}
