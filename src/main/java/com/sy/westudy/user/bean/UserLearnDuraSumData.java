/*
 * Collects a monthly learning-time summary: per-day entries in dayLearnTimeList, a
 * friendLearnInfoList of DayLearnSortItem entries and a separate myself entry of the same type,
 * plus a monthly sum, an average and a yearMonths string. The sum and average are stored as given;
 * this class does not compute them from the per-day list, so they can differ from it if set
 * inconsistently.
 */
package com.sy.westudy.user.bean;

import com.sy.westudy.learntime.bean.DayLearnTime;

import java.util.List;

public class UserLearnDuraSumData {

    /**
     * Integer and Long fields may be null; unboxing one into a primitive throws
     * NullPointerException.
     */
    private Integer avgMonthTime;
    private List<DayLearnTime> dayLearnTimeList;
    private List<DayLearnSortItem> friendLearnInfoList;
    private Long userId;
    private DayLearnSortItem myself;
    private Integer sumMonthTime;

    private String yearMonths;

    public Integer getAvgMonthTime() {
        return avgMonthTime;
    }

    public List<DayLearnTime> getDayLearnTimeList() {
        return dayLearnTimeList;
    }

    public List<DayLearnSortItem> getFriendLearnInfoList() {
        return friendLearnInfoList;
    }

    public DayLearnSortItem getMyself() {
        return myself;
    }

    public Integer getSumMonthTime() {
        return sumMonthTime;
    }

    public Long getUserId() {
        return userId;
    }

    public String getYearMonths() {
        return yearMonths;
    }

    public void setAvgMonthTime(Integer avgMonthTime) {
        this.avgMonthTime = avgMonthTime;
    }

    public void setDayLearnTimeList(List<DayLearnTime> dayLearnTimeList) {
        this.dayLearnTimeList = dayLearnTimeList;
    }

    public void setFriendLearnInfoList(List<DayLearnSortItem> friendLearnInfoList) {
        this.friendLearnInfoList = friendLearnInfoList;
    }

    public void setMyself(DayLearnSortItem myself) {
        this.myself = myself;
    }

    public void setSumMonthTime(Integer sumMonthTime) {
        this.sumMonthTime = sumMonthTime;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setYearMonths(String yearMonths) {
        this.yearMonths = yearMonths;
    }
}
