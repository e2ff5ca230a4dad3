/*
 * Exposes one notice's text and creation time. A long is used because millisecond timestamps
 * exceed the int range.
 */
package com.sy.westudy.message.bean;

/**
 * One system notice; createDateTime is a millisecond timestamp.
 */
public class SystemMessageBean {
    private String content;
    private long createDateTime;

    public String getContent() {
        return this.content;
    }

    public long getCreateDateTime() {
        return this.createDateTime;
    }
}
