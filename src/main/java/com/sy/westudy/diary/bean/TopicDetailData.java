/*
 * With no setters, the fields hold false, 0 or null unless parsed in. isAttention uses the boolean
 * getter form for attention.
 */
package com.sy.westudy.diary.bean;

/**
 * A topic's header: its name, counts and whether the user follows it.
 */
public class TopicDetailData {
    private boolean attention;
    private int attentionCount;
    private int diaryCount;
    private String topic;

    public boolean isAttention() {
        return this.attention;
    }

    public int getAttentionCount() {
        return this.attentionCount;
    }

    public int getDiaryCount() {
        return this.diaryCount;
    }

    public String getTopic() {
        return this.topic;
    }
}
