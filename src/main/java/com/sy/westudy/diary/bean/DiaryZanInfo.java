/*
 * Records one zan event as plain properties: who gave it (zanUserId, zanUserName), whose content
 * received it (zanedUserId, zanedContent), and the related target with its learnTargetName. Every
 * id is primitive, so unset ids read as 0, and a 0 id cannot be told apart from a missing one.
 */
package com.sy.westudy.diary.bean;

public class DiaryZanInfo {
    private String createTime;   //创建时间
    private int id;
    /**
     * One String, not a list as in DiaryBean, and this class does no splitting into separate URLs.
     */
    private String imgUrls;   //图片列表
    private String learnTargetName;  //目标名称
    private int targetId;     //目标id
    private int type;
    /**
     * long, while targetId and id are int; mixing them in arithmetic widens the int side to long.
     */
    private long userId;    //创建人id：作者id
    private long zanUserId;
    private String zanUserName;   //点赞人
    private String zanedContent;   //被赞内容
    /**
     * Paired with zanUserId: both are long, so the giver and the receiver can be compared with ==.
     */
    private long zanedUserId;

    public String getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public String getImgUrls() {
        return imgUrls;
    }

    public String getLearnTargetName() {
        return learnTargetName;
    }

    public int getTargetId() {
        return targetId;
    }

    public int getType() {
        return type;
    }

    public long getUserId() {
        return userId;
    }

    public long getZanUserId() {
        return zanUserId;
    }

    public String getZanUserName() {
        return zanUserName;
    }

    public String getZanedContent() {
        return zanedContent;
    }

    public long getZanedUserId() {
        return zanedUserId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImgUrls(String imgUrls) {
        this.imgUrls = imgUrls;
    }

    public void setLearnTargetName(String learnTargetName) {
        this.learnTargetName = learnTargetName;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setZanUserId(long zanUserId) {
        this.zanUserId = zanUserId;
    }

    public void setZanUserName(String zanUserName) {
        this.zanUserName = zanUserName;
    }

    public void setZanedContent(String zanedContent) {
        this.zanedContent = zanedContent;
    }

    public void setZanedUserId(long zanedUserId) {
        this.zanedUserId = zanedUserId;
    }
}
