/*
 * Holds one topic as plain properties: its id, its text, the creating user's id and the attention
 * flag; every field is primitive or String, so unset numbers read 0 and the flag reads false.
 */
package com.sy.westudy.diary.bean;

public class SaveTopicData {
    private boolean attention;   //是否关注
    private int id;   //话题id
    private String topic;    //话题
    private long userId;  //创建者id

    public int getId() {
        return id;
    }

    public String getTopic() {
        return topic;
    }

    public long getUserId() {
        return userId;
    }

    public boolean isAttention() {
        return attention;
    }

    public void setAttention(boolean attention) {
        this.attention = attention;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
