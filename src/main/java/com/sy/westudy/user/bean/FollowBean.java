/*
 * Holds one follow record: the owning user id, the followed user's id, nickname, avatar, age and
 * sex, two text fields, a type code and a creation time. Its layout matches FansBean, with
 * followUser in place of fansUser.
 */
package com.sy.westudy.user.bean;

public class FollowBean {
    /**
     * Kept as a String; no parsing or date check happens here.
     */
    private String createTime;
    /**
     * All fields are boxed or Strings, so each may be null, and unboxing followType or
     * followUserAge into an int throws NullPointerException when it is null.
     */
    private Integer followType;
    private Integer followUserAge;
    private String followUserAvatar;
    /**
     * Compare followUserId and userId with equals rather than ==, since both are Long objects.
     */
    private Long followUserId;
    private String followUserNickName;
    private Integer followUserSex;
    private String followUserZhiye;
    private String followUserZhuanye;
    /**
     * An Integer record key, separate from both user ids, which are Long.
     */
    private Integer id;
    private Long userId;

    public String getCreateTime() {
        return createTime;
    }

    public Integer getFollowType() {
        return followType;
    }

    public Integer getFollowUserAge() {
        return followUserAge;
    }

    public String getFollowUserAvatar() {
        return followUserAvatar;
    }

    public Long getFollowUserId() {
        return followUserId;
    }

    public String getFollowUserNickName() {
        return followUserNickName;
    }

    public Integer getFollowUserSex() {
        return followUserSex;
    }

    public String getFollowUserZhiye() {
        return followUserZhiye;
    }

    public String getFollowUserZhuanye() {
        return followUserZhuanye;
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

    public void setFollowType(Integer followType) {
        this.followType = followType;
    }

    public void setFollowUserAge(Integer followUserAge) {
        this.followUserAge = followUserAge;
    }

    public void setFollowUserAvatar(String followUserAvatar) {
        this.followUserAvatar = followUserAvatar;
    }

    /**
     * Stores the reference as given, including null.
     */
    public void setFollowUserId(Long followUserId) {
        this.followUserId = followUserId;
    }

    public void setFollowUserNickName(String followUserNickName) {
        this.followUserNickName = followUserNickName;
    }

    public void setFollowUserSex(Integer followUserSex) {
        this.followUserSex = followUserSex;
    }

    public void setFollowUserZhiye(String followUserZhiye) {
        this.followUserZhiye = followUserZhiye;
    }

    public void setFollowUserZhuanye(String followUserZhuanye) {
        this.followUserZhuanye = followUserZhuanye;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
