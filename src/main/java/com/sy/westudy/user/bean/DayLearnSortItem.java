/*
 * Holds one friend entry with an id, name, head field, position index and learned-minutes count,
 * each stored unchanged.
 */
package com.sy.westudy.user.bean;

public class DayLearnSortItem {
    private String friendHead;
    /**
     * Boxed Integer, as is learnMinutes, so either may be null, and unboxing a null throws
     * NullPointerException.
     */
    private Integer index;
    private String friendName;
    /**
     * Primitive long, so it reads 0 when unset.
     */
    private long friendId;
    private Integer learnMinutes;

    public String getFriendHead() {
        return friendHead;
    }

    public long getFriendId() {
        return friendId;
    }

    public String getFriendName() {
        return friendName;
    }

    public Integer getIndex() {
        return index;
    }

    public Integer getLearnMinutes() {
        return learnMinutes;
    }

    public void setFriendHead(String friendHead) {
        this.friendHead = friendHead;
    }

    public void setFriendId(long friendId) {
        this.friendId = friendId;
    }

    public void setFriendName(String friendName) {
        this.friendName = friendName;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public void setLearnMinutes(Integer learnMinutes) {
        this.learnMinutes = learnMinutes;
    }
}
