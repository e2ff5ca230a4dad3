/*
 * history is a list of plain topic names, while recommend holds full TopicRecommand rows; either
 * list is null if never filled.
 */
package com.sy.westudy.diary.bean;

import java.util.List;

/**
 * The user's recent topics and the recommended ones.
 */
public class TopicHotData {
    private List<String> history;
    private List<TopicRecommand> recommend;

    public List<String> getHistory() {
        return this.history;
    }

    public List<TopicRecommand> getRecommend() {
        return this.recommend;
    }
}
