/*
 * Holds one comment on a diary, together with the reply it may carry, as plain get/set properties
 * with no logic of its own. A comment has its writer (userId, userName, userAvatarUrl), the reply
 * fields (replyUserId, replyUserName, replyContent) and the fields of the comment being answered
 * (replyedId, replyedUserId, replyedUserName). DiaryBean keeps a list of these in its commentList.
 * The class has only the implicit no-argument constructor, so boxed fields stay null and the two
 * booleans stay false until a setter runs.
 */
package com.sy.westudy.diary.bean;

public class CommentBean {
    /**
     * Primitive, so an unset value reads as false rather than null.
     */
    private boolean author;   //是否作者
    private String commentContent; //评论内容
    private String createTime;  //创建时间
    private Integer diaryId;   //日记id
    /**
     * Integer, like replyedId, so a reply can carry another comment's id in the same type; null
     * until set.
     */
    private Integer id;//评论id
    private String identityName;  //身份
    private String replyContent;  //回复内容
    private String replyUserAvatarUrl;  //回复人头像
    /**
     * Long, matching userId and replyedUserId, while the comment and diary ids are Integer.
     */
    private Long replyUserId;
    private String replyUserName;  //回复人
    private Integer replyedId;//被回复的评论id
    private Long replyedUserId;  //被回复人
    private String replyedUserName;    //被回复人
    /**
     * Integer here, whereas DiaryBean.type is a String, so the two type fields cannot be compared
     * directly.
     */
    private Integer type;//评论类型
    private String userAvatarUrl;  //评论用户头像
    private String userCurrentLearnTargetName; //当前学习目标
    private Long userId;   //评论用户id
    private String userName;   //评论用户
    private boolean zan;    //是否当前用户赞
    /**
     * Boxed count; it is null, not zero, when never set.
     */
    private Integer zanCommentCount;
    private Integer zanCount;  //赞总数


    public String getCommentContent() {
        return commentContent;
    }

    public String getCreateTime() {
        return createTime;
    }

    public Integer getDiaryId() {
        return diaryId;
    }

    public Integer getId() {
        return id;
    }

    public String getIdentityName() {
        return identityName;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public String getReplyUserAvatarUrl() {
        return replyUserAvatarUrl;
    }

    public Long getReplyUserId() {
        return replyUserId;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public Integer getReplyedId() {
        return replyedId;
    }

    public Long getReplyedUserId() {
        return replyedUserId;
    }

    public String getReplyedUserName() {
        return replyedUserName;
    }

    public Integer getType() {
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

    /**
     * Returns the boxed value as is; assigning a null result to an int throws NullPointerException
     * on unboxing.
     */
    public Integer getZanCommentCount() {
        return zanCommentCount;
    }

    public Integer getZanCount() {
        return zanCount;
    }

    /**
     * Boolean getters use the is prefix, so author and zan are exposed as isAuthor and isZan.
     */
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

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDiaryId(Integer diaryId) {
        this.diaryId = diaryId;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIdentityName(String identityName) {
        this.identityName = identityName;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public void setReplyUserAvatarUrl(String replyUserAvatarUrl) {
        this.replyUserAvatarUrl = replyUserAvatarUrl;
    }

    public void setReplyUserId(Long replyUserId) {
        this.replyUserId = replyUserId;
    }

    public void setReplyUserName(String replyUserName) {
        this.replyUserName = replyUserName;
    }

    public void setReplyedId(Integer replyedId) {
        this.replyedId = replyedId;
    }

    public void setReplyedUserId(Long replyedUserId) {
        this.replyedUserId = replyedUserId;
    }

    public void setReplyedUserName(String replyedUserName) {
        this.replyedUserName = replyedUserName;
    }

    public void setType(Integer type) {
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

    /**
     * Only stores the flag; zanCount is not adjusted here, so callers that toggle zan must update
     * the count themselves.
     */
    public void setZan(boolean zan) {
        this.zan = zan;
    }

    public void setZanCommentCount(Integer zanCommentCount) {
        this.zanCommentCount = zanCommentCount;
    }

    public void setZanCount(Integer zanCount) {
        this.zanCount = zanCount;
    }
}
