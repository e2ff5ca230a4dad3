/*
 * Holds a user's profile as a mutable bean: account ids, name, phone and avatar, counts of fans,
 * friends and diaries, study totals, VIP state, and several flags kept as ints. Beyond plain
 * accessors it adds one derived check, isFirstLogin, which parses createTime and compares it with
 * the device clock. That check logs under a tag built from WXEntryActivity's simple name. roomId
 * is the only boxed field behind a primitive getter and setter, so getRoomId needs setRoomId to
 * have run first.
 */
package com.sy.westudy.user.bean;

import android.text.TextUtils;
import android.util.Log;

import com.sy.sgxy.wxapi.WXEntryActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class PersonalInfo {
    /**
     * The log tag is "WS-" followed by WXEntryActivity's simple class name, computed once when the
     * class loads. Both log calls in isFirstLogin use it.
     */
    private static final String TAG = "WS-" + WXEntryActivity.class.getSimpleName();
    private int age;
    private String appOpenId;
    private String avatarUrl;
    private String backgroundUrl;
    private String birthday;
    private int blackStatus;
    private String createTime;
    private int currentLearnTargetId;
    private String currentLearnTargetName;
    private String deviceId;
    private int diaryCount;
    private int fansCount;
    private int followCount;
    private int friendCount;
    private long id;
    private String identity;
    private String identityName;
    private String inviteCode;
    /**
     * isFans and isFriend are ints, not booleans, and are stored and returned unchanged; nothing
     * here maps them to true or false.
     */
    private int isFans;
    private int isFriend;
    private int leave;
    private int loggedIn;
    private String name;
    private String phone;
    /**
     * There is no range check, so any value passed to the setter is kept.
     */
    private float profileComplete;
    private String quotations;
    /**
     * A boxed Long that starts null, unlike the other numeric fields, which start at 0.
     */
    private Long roomId;
    private int sex;
    private String startLearnTime;
    private int status;
    private int studyCount;
    private float studyHours;
    private int targetDays;
    private int type;
    private String unionId;
    private String username;
    private int verified;
    /**
     * Kept as a raw string and never compared with the clock here, unlike createTime in
     * isFirstLogin; vipStatus is kept separately as an int.
     */
    private String vipExpireDate;
    private int vipStatus;

    public int getAge() {
        return this.age;
    }

    public String getAppOpenId() {
        return this.appOpenId;
    }

    public String getAvatarUrl() {
        return this.avatarUrl;
    }

    public String getBackgroundUrl() {
        return this.backgroundUrl;
    }

    public String getBirthday() {
        return this.birthday;
    }

    public int getBlackStatus() {
        return this.blackStatus;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public int getCurrentLearnTargetId() {
        return this.currentLearnTargetId;
    }

    public String getCurrentLearnTargetName() {
        return this.currentLearnTargetName;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public int getDiaryCount() {
        return this.diaryCount;
    }

    public int getFansCount() {
        return this.fansCount;
    }

    public int getFollowCount() {
        return this.followCount;
    }

    public int getFriendCount() {
        return this.friendCount;
    }

    public long getId() {
        return this.id;
    }

    public String getIdentity() {
        return this.identity;
    }

    public String getIdentityName() {
        return this.identityName;
    }

    public String getInviteCode() {
        return this.inviteCode;
    }

    public int getIsFans() {
        return this.isFans;
    }

    public int getIsFriend() {
        return this.isFriend;
    }

    public int getLeave() {
        return this.leave;
    }

    public int getLoggedIn() {
        return this.loggedIn;
    }

    public String getName() {
        return this.name;
    }

    public String getPhone() {
        return this.phone;
    }

    public float getProfileComplete() {
        return this.profileComplete;
    }

    public String getQuotations() {
        return this.quotations;
    }

    /**
     * Unboxes roomId, so it throws NullPointerException if setRoomId has not run; call setRoomId
     * first.
     */
    public long getRoomId() {
        return this.roomId.longValue();
    }

    public int getSex() {
        return this.sex;
    }

    public String getStartLearnTime() {
        return this.startLearnTime;
    }

    public int getStatus() {
        return this.status;
    }

    public int getStudyCount() {
        return this.studyCount;
    }

    public float getStudyHours() {
        return this.studyHours;
    }

    public int getTargetDays() {
        return this.targetDays;
    }

    public int getType() {
        return this.type;
    }

    public String getUnionId() {
        return this.unionId;
    }

    public String getUsername() {
        return this.username;
    }

    public String getVipExpireDate() {
        return this.vipExpireDate;
    }

    public int getVipStatus() {
        return this.vipStatus;
    }

    // True when the account was created less than two minutes ago
    public boolean isFirstLogin() {
        // Logs the name and createTime at info level on every call, before any check.
        Log.i(TAG, "user " + this.name + " create time is :" + this.createTime);
        // A null or empty createTime skips the check, and the method returns false.
        if (!TextUtils.isEmpty(this.createTime)) {
            // Stays 0 when parsing fails, so the difference below becomes the full current epoch
            // time, far above 120000, and the method returns false.
            long createdAt = 0;
            // Reads the pattern yyyy-MM-dd HH:mm:ss in the device's default locale and time zone.
            // A new SimpleDateFormat is made on each call, so the class, which is not thread-safe,
            // is never shared across threads.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            try {
                // parse(String) reads from the start of the string and may ignore trailing text; a
                // string that does not match throws ParseException, which is caught below.
                createdAt = simpleDateFormat.parse(this.createTime).getTime();
            } catch (ParseException e) {
                // Only logs a warning, and execution goes on with createdAt still 0.
                Log.w(TAG, "parse create time error, create time is " + this.createTime);
            }
            // 120000 ms is two minutes. An account made 90 s ago gives 90000 and returns true,
            // while one made 3 min ago gives 180000 and returns false. A createTime ahead of the
            // device clock gives a negative difference and also returns true.
            if (System.currentTimeMillis() - createdAt < 120000) {
                return true;
            }
        }
        return false;
    }

    /**
     * Despite the is prefix, this returns the raw int stored by setVerified, and callers compare
     * it to a value themselves.
     */
    public int isVerified() {
        return this.verified;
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

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setBlackStatus(int blackStatus) {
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

    public void setDiaryCount(int diaryCount) {
        this.diaryCount = diaryCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public void setFriendCount(int friendCount) {
        this.friendCount = friendCount;
    }

    public void setId(long id) {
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

    public void setIsFans(int isFans) {
        this.isFans = isFans;
    }

    public void setIsFriend(int isFriend) {
        this.isFriend = isFriend;
    }

    public void setLeave(int leave) {
        this.leave = leave;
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

    public void setProfileComplete(float profileComplete) {
        this.profileComplete = profileComplete;
    }

    public void setQuotations(String quotations) {
        this.quotations = quotations;
    }

    public void setRoomId(long roomId) {
        // Boxes the primitive into the Long field, after which getRoomId no longer throws.
        this.roomId = Long.valueOf(roomId);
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

    public void setStudyCount(int studyCount) {
        this.studyCount = studyCount;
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

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVerified(int verified) {
        this.verified = verified;
    }

    public void setVipExpireDate(String vipExpireDate) {
        this.vipExpireDate = vipExpireDate;
    }

    public void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
    }
}
