/*
 * A mutable draft holder: each setter stores the value as given, and each getter returns the same
 * reference, so editing the list from getImgs edits the draft's own list.
 */
package com.sy.westudy.diary.bean;

import java.util.List;

/**
 * A diary draft kept until it is posted.
 */
public class SaveDiaryBean {
    private String content;
    private List<String> imgs;
    private String topic;
    /**
     * Stays 0 until setTopicId is called.
     */
    private int topicId;

    public String getContent() {
        return this.content;
    }

    public List<String> getImgs() {
        return this.imgs;
    }

    public String getTopic() {
        return this.topic;
    }

    public int getTopicId() {
        return this.topicId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }
}
