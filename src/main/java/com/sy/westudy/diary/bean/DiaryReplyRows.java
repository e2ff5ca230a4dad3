/*
 * Describes one reply row under a diary as plain properties, with the writer's details, counts,
 * flags and a nested InnerDiaryReplyBean for replies beneath it. It mixes primitive and boxed
 * fields: diaryId, id and type are int and read as 0 when never set, while commentReplyCount and
 * zanCommentCount are Integer and read as null.
 */
package com.sy.westudy.diary.bean;

public class DiaryReplyRows {
    private boolean author;    //是否作者
    private String commentContent;  //回复内容
    private Integer commentReplyCount;  //回复数
    private String createTime;  //生成时间
    /**
     * int here, while CommentBean.diaryId is Integer, so copying from that class needs a null
     * check before unboxing.
     */
    private int diaryId;
    private int id;   //回复id
    private String identityName; //身份
    /**
     * Holds whatever nested object was set; null when none was stored, so callers must check
     * before reading from it.
     */
    private InnerDiaryReplyBean innerDiaryReplyListPage;   //内部回复
    /**
     * int, so an unset type cannot be told apart from a type of 0.
     */
    private int type;
    /**
     * Kept as a String, like createTime; no parsing or ordering is done here.
     */
    private String updateTime;  //更新时间
    private String userAvatarUrl; //回复人头像地址
    private String userCurrentLearnTargetName; //回复人学习目标
    /**
     * Long, like the other user ids in this package, while the row's own id is int.
     */
    private Long userId;   //回复人id
    private String userName;   //回复人
    private boolean zan;   //是否当前用户赞
    private Integer zanCommentCount;  //赞评论数

    public String getCommentContent() {
        return commentContent;
    }

    /**
     * Returns the boxed count; unboxing a null result into an int throws NullPointerException.
     */
    public Integer getCommentReplyCount() {
        return commentReplyCount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getDiaryId() {
        return diaryId;
    }

    public int getId() {
        return id;
    }

    public String getIdentityName() {
        return identityName;
    }

    public InnerDiaryReplyBean getInnerDiaryReplyListPage() {
        return innerDiaryReplyListPage;
    }

    public int getType() {
        return type;
    }

    public String getUpdateTime() {
        return updateTime;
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

    public Integer getZanCommentCount() {
        return zanCommentCount;
    }

    public boolean isAuthor() {
        return author;
    }

    public boolean isZan() {
        return zan;
    }

    public void setAuthor(boolean author) {
        this.author = author;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public void setCommentReplyCount(Integer commentReplyCount) {
        this.commentReplyCount = commentReplyCount;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDiaryId(int diaryId) {
        this.diaryId = diaryId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIdentityName(String identityName) {
        this.identityName = identityName;
    }

    public void setInnerDiaryReplyListPage(InnerDiaryReplyBean innerDiaryReplyListPage) {
        this.innerDiaryReplyListPage = innerDiaryReplyListPage;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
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

    /**
     * Stores the flag only; zanCommentCount stays as it was.
     */
    public void setZan(boolean zan) {
        this.zan = zan;
    }

    public void setZanCommentCount(Integer zanCommentCount) {
        this.zanCommentCount = zanCommentCount;
    }
}
