/*
 * Describes a user profile: personal details, login and VIP state, social counts, learning target,
 * accumulated study time and account identifiers. It is marked @Deprecated, which flags it for
 * tools and readers but changes nothing at run time; it still works as a plain holder with one
 * getter and one setter per field. Every field that is not a String is a primitive, so an unset
 * number reads 0, or 0.0f for studyHours.
 */
package com.sy.westudy.live.bean;

/**
 * The deprecation covers the whole class; none of its members is annotated on its own.
 */
@Deprecated
public class PersonInfo {

    /**
     * age is stored directly and not derived from birthday; the two are set independently and can
     * disagree.
     */
    private int age;  //年龄
    private String appOpenId;
    private String avatarUrl;
    private String birthday;    //生日
    private String createTime;
    /**
     * currentLearnTargetId and currentLearnTargetName are set independently, and nothing keeps the
     * id and the title matching.
     */
    private int currentLearnTargetId;  //当前学习目标标识
    private String currentLearnTargetName;  //当前学习目标标题
    private String deviceId;   //设备id
    private int diaryCount;    //日记数量
    /**
     * fansCount and followCount are plain stored numbers, not counted from any list held here.
     */
    private int fansCount;
    private int followCount;
    private int id;
    private String identity;    //身份
    private String identityName;
    /**
     * isFans and isFriend are int flags rather than booleans, so their accessors use the get
     * prefix and return the raw code.
     */
    private int isFans;
    private int isFriend;
    /**
     * loggedIn is an int code as well, and no value range is checked on set.
     */
    private int loggedIn;   //是否登录
    private String name;    //姓名
    private String phone;
    /**
     * sex is stored as an int code, and the setter accepts any int.
     */
    private int sex;    //性别
    /**
     * startLearnTime, birthday and createTime are all kept as Strings, so no date parsing or
     * validation happens in this class.
     */
    private String startLearnTime;   //开始学习的时间
    private int status;
    /**
     * studyHours is a float, so fractional values survive at float precision; for example, 1.5
     * stays 1.5 rather than being cut to 1.
     */
    private float studyHours;  //累计学习时长
    private int targetDays;    //学习目标天数
    /**
     * type and status are int codes with no range checks.
     */
    private int type;
    private String unionId;
    private int vipStatus;  //vip状态

    public int getAge() {
        return age;
    }

    public String getAppOpenId() {
        return appOpenId;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getCurrentLearnTargetId() {
        return currentLearnTargetId;
    }

    public String getCurrentLearnTargetName() {
        return currentLearnTargetName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getDiaryCount() {
        return diaryCount;
    }

    public int getFansCount() {
        return fansCount;
    }

    public int getFollowCount() {
        return followCount;
    }

    public int getId() {
        return id;
    }

    public String getIdentity() {
        return identity;
    }

    public String getIdentityName() {
        return identityName;
    }

    public int getIsFans() {
        return isFans;
    }

    public int getIsFriend() {
        return isFriend;
    }

    public int getLoggedIn() {
        return loggedIn;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public int getSex() {
        return sex;
    }

    public String getStartLearnTime() {
        return startLearnTime;
    }

    public int getStatus() {
        return status;
    }

    public float getStudyHours() {
        return studyHours;
    }

    public int getTargetDays() {
        return targetDays;
    }

    public int getType() {
        return type;
    }

    public String getUnionId() {
        return unionId;
    }

    public int getVipStatus() {
        return vipStatus;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAppOpenId(String appOpenId) {
        this.appOpenId = appOpenId;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCurrentLearnTargetId(int currentLearnTargetId) {
        this.currentLearnTargetId = currentLearnTargetId;
    }

    public void setCurrentLearnTargetName(String currentLearnTargetName) {
        this.currentLearnTargetName = currentLearnTargetName;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDiaryCount(int diaryCount) {
        this.diaryCount = diaryCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setIdentityName(String identityName) {
        this.identityName = identityName;
    }

    public void setIsFans(int isFans) {
        this.isFans = isFans;
    }

    public void setIsFriend(int isFriend) {
        this.isFriend = isFriend;
    }

    public void setLoggedIn(int loggedIn) {
        this.loggedIn = loggedIn;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setStartLearnTime(String startLearnTime) {
        this.startLearnTime = startLearnTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStudyHours(float studyHours) {
        this.studyHours = studyHours;
    }

    public void setTargetDays(int targetDays) {
        this.targetDays = targetDays;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
    }

}
