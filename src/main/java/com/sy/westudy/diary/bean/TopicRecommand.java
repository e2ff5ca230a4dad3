/*
 * A mutable chooser row: type and header can change after construction, but topic cannot.
 */
package com.sy.westudy.diary.bean;

/**
 * A row of the topic chooser: type 1 is a header row, 2 a topic.
 */
public class TopicRecommand {
    private boolean selected;
    private String header;
    private String topic;
    private int type;

    /**
     * Takes topic before header, the reverse of the field order, so new TopicRecommand(false,
     * "Math", null, 2) makes a topic row named Math.
     */
    public TopicRecommand(boolean selected, String topic, String header, int type) {
        this.selected = selected;
        this.topic = topic;
        this.header = header;
        this.type = type;
    }

    public String getHeader() {
        return this.header;
    }

    public String getTopic() {
        return this.topic;
    }

    public int getType() {
        return this.type;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setType(int type) {
        this.type = type;
    }
}
