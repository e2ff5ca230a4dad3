/*
 * Holds an int code and a list of LearnTimeMusicBean tracks. getData returns null when no list was
 * assigned.
 */
package com.sy.westudy.learntime.bean;

import java.util.List;

/**
 * Reply envelope {code, message, data}; data is {@code List<LearnTimeMusicBean>}.
 */
public class LearnTimeMusicBeanResponse {
    private int code;
    private List<LearnTimeMusicBean> data;

    public int getCode() {
        return this.code;
    }

    public List<LearnTimeMusicBean> getData() {
        return this.data;
    }
}
