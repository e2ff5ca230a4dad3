/*
 * Holds one fan record: the owning user id, the fan's user id, nickname, avatar, age and sex, two
 * text fields, a type code and a creation time. It has the same field types, in the same order, as
 * FollowBean, with fansUser in place of followUser.
 */
package com.sy.westudy.user.bean;

public class FansBean {
    /**
     * Time is kept as text; nothing parses or orders it here.
     */
    private String createTime;
    /**
     * Every field in this class is boxed or a String, so any of them may be null when unset, and
     * unboxing a null Integer or Long throws NullPointerException.
     */
    private Integer fansType;
    private Integer fansUserAge;
    private String fansUserAvatar;
    /**
     * fansUserId and userId are both Long; compare them with equals, since == on Long compares
     * references outside the small cached range.
     */
    private Long fansUserId;
    private String fansUserNickName;
    private Integer fansUserSex;
    private String fansUserZhiye;
    private String fansUserZhuanye;
    private Integer id;
    private Long userId;

    public String getCreateTime() {
        return createTime;
    }

    public Integer getFansType() {
        return fansType;
    }

    public Integer getFansUserAge() {
        return fansUserAge;
    }

    public String getFansUserAvatar() {
        return fansUserAvatar;
    }

    public Long getFansUserId() {
        return fansUserId;
    }

    public String getFansUserNickName() {
        return fansUserNickName;
    }

    public Integer getFansUserSex() {
        return fansUserSex;
    }

    public String getFansUserZhiye() {
        return fansUserZhiye;
    }

    public String getFansUserZhuanye() {
        return fansUserZhuanye;
    }

    public Integer getId() {
        return id;
    }

    public Long getUserId() {
        return userId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFansType(Integer fansType) {
        this.fansType = fansType;
    }

    public void setFansUserAge(Integer fansUserAge) {
        this.fansUserAge = fansUserAge;
    }

    public void setFansUserAvatar(String fansUserAvatar) {
        this.fansUserAvatar = fansUserAvatar;
    }

    public void setFansUserId(Long fansUserId) {
        this.fansUserId = fansUserId;
    }

    public void setFansUserNickName(String fansUserNickName) {
        this.fansUserNickName = fansUserNickName;
    }

    public void setFansUserSex(Integer fansUserSex) {
        this.fansUserSex = fansUserSex;
    }

    public void setFansUserZhiye(String fansUserZhiye) {
        this.fansUserZhiye = fansUserZhiye;
    }

    public void setFansUserZhuanye(String fansUserZhuanye) {
        this.fansUserZhuanye = fansUserZhuanye;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
