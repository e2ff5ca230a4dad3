/*
 * Pairs a user id with a list of DailyTaskVOList items; the list is stored and returned as the
 * same reference and stays null until set.
 */
package com.sy.westudy.user.bean;

import java.util.List;

public class DailyTaskData {
    private List<DailyTaskVOList> dailyTaskVOList;
    private int userId;

    public List<DailyTaskVOList> getDailyTaskVOList() {
        return dailyTaskVOList;
    }

    public int getUserId() {
        return userId;
    }

    public void setDailyTaskVOList(List<DailyTaskVOList> dailyTaskVOList) {
        this.dailyTaskVOList = dailyTaskVOList;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
