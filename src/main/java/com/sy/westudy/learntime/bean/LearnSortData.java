/*
 * Carries a rank list of DayLearnSortItem entries with startSort and endSort bounds as boxed
 * Integers, which stay null until set.
 */
package com.sy.westudy.learntime.bean;

import com.sy.westudy.user.bean.DayLearnSortItem;

import java.util.List;

public class LearnSortData {
    /**
     * The list is stored and returned by reference without copying, so later changes to the
     * caller's list show through here.
     */
    private List<DayLearnSortItem> learnRankList;
    private Integer endSort;
    private Integer startSort;

    public Integer getEndSort() {
        return endSort;
    }

    public List<DayLearnSortItem> getLearnRankList() {
        return learnRankList;
    }

    public Integer getStartSort() {
        return startSort;
    }

    public void setEndSort(Integer endSort) {
        this.endSort = endSort;
    }

    public void setLearnRankList(List<DayLearnSortItem> learnRankList) {
        this.learnRankList = learnRankList;
    }

    public void setStartSort(Integer startSort) {
        this.startSort = startSort;
    }
}
