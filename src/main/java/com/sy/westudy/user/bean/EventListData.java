/*
 * Holds one event entry (title, content, icon, link and an int id), each stored and returned
 * unchanged through its getter and setter.
 */
package com.sy.westudy.user.bean;

public class EventListData {
    private String eventContent;
    private String eventIcon;
    /**
     * Primitive, so an unset id reads 0; every other field is a String and starts as null.
     */
    private int eventId;
    private String eventTitle;
    /**
     * Stored as given; nothing here checks that it is a well-formed URL.
     */
    private String eventUrl;

    public String getEventContent() {
        return eventContent;
    }

    public String getEventIcon() {
        return eventIcon;
    }

    public int getEventId() {
        return eventId;
    }

    public String getEventTitle() {
        return eventTitle;
    }

    public String getEventUrl() {
        return eventUrl;
    }

    public void setEventContent(String eventContent) {
        this.eventContent = eventContent;
    }

    public void setEventIcon(String eventIcon) {
        this.eventIcon = eventIcon;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public void setEventTitle(String eventTitle) {
        this.eventTitle = eventTitle;
    }

    public void setEventUrl(String eventUrl) {
        this.eventUrl = eventUrl;
    }
}
