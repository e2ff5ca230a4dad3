/*
 * Holds a response made of a numeric code, a message string and a nested DataBean record of one
 * user's profile, status and account fields. Every member is a private field with a matching
 * public getter and setter, named in the JavaBean pattern, so tools that fill objects by
 * reflection can map property names straight onto fields. No method validates, converts or
 * computes anything. Each setter stores its argument as given and each getter returns the stored
 * value or reference, so the outer object and its DataBean share no state beyond the data
 * reference.
 */
package com.sy.westudy.user.bean;

/**
 * Has only the implicit no-arg constructor, so a new instance holds code 0 and a null message and
 * data until the setters run.
 */
public class SetPasswordBean {

    /**
     * Primitive int, so a code that was never set reads as 0 and cannot be told apart from an
     * explicit 0.
     */
    private int code;
    private String message;
    /**
     * Stays null until setData is called, so readers must check it before calling DataBean getters
     * or they get a NullPointerException.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created on its own with new SetPasswordBean.DataBean()
     * without an outer instance; it too has only the implicit no-arg constructor.
     */
    public static class DataBean {

        /**
         * Primitive fields here, such as age, id, sex, status and the other int fields, start at 0
         * and never hold null, so a missing value and a stored 0 look the same to callers.
         */
        private int age;
        /**
         * Fields declared as Object accept any value, so their getters give no type guarantee;
         * callers must test with instanceof or cast before using the value, and may get null.
         */
        private Object appOpenId;
        private Object appleId;
        private Object appleUser;
        private String avatarUrl;
        private String backgroundUrl;
        private int bindingPhone;
        /**
         * Dates and times such as birthday and createTime are kept as raw strings; this class does
         * no parsing or format check, so callers that need a date must parse it themselves.
         */
        private String birthday;
        private Object blackStatus;
        private String createTime;
        /**
         * currentLearnTargetId and currentLearnTargetName are set independently; nothing here
         * keeps the name in step with the id, so updating one leaves the other as it was.
         */
        private int currentLearnTargetId;
        private String currentLearnTargetName;
        private String deviceId;
        private Object diaryCount;
        private int disturb;
        private Object fansCount;
        private Object followCount;
        private Object friendCount;
        private int id;
        private String identity;
        private String identityName;
        private String inviteCode;
        private Object isFans;
        private Object isFriend;
        private int leave;
        private int lianMaiId;
        private int loggedIn;
        private String name;
        private int online;
        private String personalSign;
        private String phone;
        /**
         * Stored as a double with no range check; any value, including a negative one, is kept
         * exactly as given.
         */
        private double profileComplete;
        private Object quotations;
        private Object roomId;
        private int sex;
        private Object startLearnTime;
        private int status;
        private Object studyCount;
        private Object studyHours;
        private Object targetDays;
        private int type;
        private Object unionId;
        private String username;
        private int verified;
        /**
         * vipExpireDate is an Object while vipStatus is an int, and the two are set separately, so
         * this class enforces no agreement between them.
         */
        private Object vipExpireDate;
        private int vipStatus;

        /**
         * Getters return fields directly; for the Object-typed ones the same reference the setter
         * stored comes back, so changes made through it to a mutable object are seen by every
         * holder of that reference.
         */
        public int getAge() {
            return age;
        }

        public Object getAppOpenId() {
            return appOpenId;
        }

        public Object getAppleId() {
            return appleId;
        }

        public Object getAppleUser() {
            return appleUser;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getBackgroundUrl() {
            return backgroundUrl;
        }

        public int getBindingPhone() {
            return bindingPhone;
        }

        public String getBirthday() {
            return birthday;
        }

        public Object getBlackStatus() {
            return blackStatus;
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

        public Object getDiaryCount() {
            return diaryCount;
        }

        public int getDisturb() {
            return disturb;
        }

        public Object getFansCount() {
            return fansCount;
        }

        public Object getFollowCount() {
            return followCount;
        }

        public Object getFriendCount() {
            return friendCount;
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

        public String getInviteCode() {
            return inviteCode;
        }

        public Object getIsFans() {
            return isFans;
        }

        public Object getIsFriend() {
            return isFriend;
        }

        public int getLeave() {
            return leave;
        }

        public int getLianMaiId() {
            return lianMaiId;
        }

        public int getLoggedIn() {
            return loggedIn;
        }

        public String getName() {
            return name;
        }

        public int getOnline() {
            return online;
        }

        public String getPersonalSign() {
            return personalSign;
        }

        public String getPhone() {
            return phone;
        }

        public double getProfileComplete() {
            return profileComplete;
        }

        public Object getQuotations() {
            return quotations;
        }

        public Object getRoomId() {
            return roomId;
        }

        public int getSex() {
            return sex;
        }

        public Object getStartLearnTime() {
            return startLearnTime;
        }

        public int getStatus() {
            return status;
        }

        public Object getStudyCount() {
            return studyCount;
        }

        public Object getStudyHours() {
            return studyHours;
        }

        public Object getTargetDays() {
            return targetDays;
        }

        public int getType() {
            return type;
        }

        public Object getUnionId() {
            return unionId;
        }

        public String getUsername() {
            return username;
        }

        public int getVerified() {
            return verified;
        }

        public Object getVipExpireDate() {
            return vipExpireDate;
        }

        public int getVipStatus() {
            return vipStatus;
        }

        /**
         * Setters assign without validation, so negative ages, any int flag value or null strings
         * are accepted and later read back unchanged.
         */
        public void setAge(int age) {
            this.age = age;
        }

        public void setAppOpenId(Object appOpenId) {
            this.appOpenId = appOpenId;
        }

        public void setAppleId(Object appleId) {
            this.appleId = appleId;
        }

        public void setAppleUser(Object appleUser) {
            this.appleUser = appleUser;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public void setBackgroundUrl(String backgroundUrl) {
            this.backgroundUrl = backgroundUrl;
        }

        public void setBindingPhone(int bindingPhone) {
            this.bindingPhone = bindingPhone;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setBlackStatus(Object blackStatus) {
            this.blackStatus = blackStatus;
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

        public void setDiaryCount(Object diaryCount) {
            this.diaryCount = diaryCount;
        }

        public void setDisturb(int disturb) {
            this.disturb = disturb;
        }

        public void setFansCount(Object fansCount) {
            this.fansCount = fansCount;
        }

        public void setFollowCount(Object followCount) {
            this.followCount = followCount;
        }

        public void setFriendCount(Object friendCount) {
            this.friendCount = friendCount;
        }

        /**
         * The id setter does not check for zero or duplicates; uniqueness, if required, has to be
         * handled by whoever builds these objects.
         */
        public void setId(int id) {
            this.id = id;
        }

        public void setIdentity(String identity) {
            this.identity = identity;
        }

        public void setIdentityName(String identityName) {
            this.identityName = identityName;
        }

        public void setInviteCode(String inviteCode) {
            this.inviteCode = inviteCode;
        }

        public void setIsFans(Object isFans) {
            this.isFans = isFans;
        }

        public void setIsFriend(Object isFriend) {
            this.isFriend = isFriend;
        }

        public void setLeave(int leave) {
            this.leave = leave;
        }

        public void setLianMaiId(int lianMaiId) {
            this.lianMaiId = lianMaiId;
        }

        public void setLoggedIn(int loggedIn) {
            this.loggedIn = loggedIn;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOnline(int online) {
            this.online = online;
        }

        public void setPersonalSign(String personalSign) {
            this.personalSign = personalSign;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setProfileComplete(double profileComplete) {
            this.profileComplete = profileComplete;
        }

        public void setQuotations(Object quotations) {
            this.quotations = quotations;
        }

        public void setRoomId(Object roomId) {
            this.roomId = roomId;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setStartLearnTime(Object startLearnTime) {
            this.startLearnTime = startLearnTime;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setStudyCount(Object studyCount) {
            this.studyCount = studyCount;
        }

        public void setStudyHours(Object studyHours) {
            this.studyHours = studyHours;
        }

        public void setTargetDays(Object targetDays) {
            this.targetDays = targetDays;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUnionId(Object unionId) {
            this.unionId = unionId;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setVerified(int verified) {
            this.verified = verified;
        }

        /**
         * Accepts any Object, such as a String or a number, and getVipExpireDate later returns
         * that same Object.
         */
        public void setVipExpireDate(Object vipExpireDate) {
            this.vipExpireDate = vipExpireDate;
        }

        public void setVipStatus(int vipStatus) {
            this.vipStatus = vipStatus;
        }
    }
}
