/*
 * Gathers VIP-related state in one object: a free-times bean, a live-experience
 * UserExperienceBean, a VIP bean and two boolean flags, isAllow and isCreateRoom. Each nested bean
 * is null until set, and no method combines them.
 */
package com.sy.westudy.user.bean;

public class UserVipGatherInfo {

    private UserFreeBean freeTimesUser;
    private boolean isAllow;
    private boolean isCreateRoom;
    private UserExperienceBean liveExperience;
    private UserVipBean vipUser;

    public UserFreeBean getFreeTimesUser() {
        return freeTimesUser;
    }

    public UserExperienceBean getLiveExperience() {
        return liveExperience;
    }

    public UserVipBean getVipUser() {
        return vipUser;
    }

    /**
     * The boolean getters isAllow() and isCreateRoom() pair with setAllow and setCreateRoom,
     * giving bean properties named allow and createRoom.
     */
    public boolean isAllow() {
        return isAllow;
    }

    public boolean isCreateRoom() {
        return isCreateRoom;
    }

    public void setAllow(boolean allow) {
        isAllow = allow;
    }

    public void setCreateRoom(boolean createRoom) {
        isCreateRoom = createRoom;
    }

    public void setFreeTimesUser(UserFreeBean freeTimesUser) {
        this.freeTimesUser = freeTimesUser;
    }

    public void setLiveExperience(UserExperienceBean liveExperience) {
        this.liveExperience = liveExperience;
    }

    public void setVipUser(UserVipBean vipUser) {
        this.vipUser = vipUser;
    }


}
