/*
 * Describes one learn record: learnId and contentId, a name, a long learnTime, minutes, a status
 * and model code, plus lists of ZanUserInfo and CardUserInfo entries. The lists are stored and
 * returned as the same references without copying, so changes made to a list obtained from a
 * getter show up in this object.
 */
package com.sy.westudy.learntime.bean;

import java.util.List;

public class LearnInfo {
    private int learnId;
    private int contentId;
    private String learnName;
    /**
     * learnTime is a long, unlike the int minutes, so it can hold values beyond the int range.
     */
    private long learnTime;
    private int minutes;
    private int learnStatus;
    private int model;
    /**
     * zanList and cardList stay null until set, so code that iterates them must handle null.
     */
    private List<ZanUserInfo> zanList;
    private List<CardUserInfo> cardList;

    public List<CardUserInfo> getCardList() {
        return cardList;
    }

    public int getContentId() {
        return contentId;
    }

    public int getLearnId() {
        return learnId;
    }

    public String getLearnName() {
        return learnName;
    }

    public int getLearnStatus() {
        return learnStatus;
    }

    public long getLearnTime() {
        return learnTime;
    }

    public int getMinutes() {
        return minutes;
    }

    public int getModel() {
        return model;
    }

    public List<ZanUserInfo> getZanList() {
        return zanList;
    }

    public void setCardList(List<CardUserInfo> cardList) {
        this.cardList = cardList;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public void setLearnId(int learnId) {
        this.learnId = learnId;
    }

    public void setLearnName(String learnName) {
        this.learnName = learnName;
    }

    public void setLearnStatus(int learnStatus) {
        this.learnStatus = learnStatus;
    }

    public void setLearnTime(long learnTime) {
        this.learnTime = learnTime;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public void setZanList(List<ZanUserInfo> zanList) {
        this.zanList = zanList;
    }
}
