/*
 * Mutable holder for one card user's avatar and name, reached only through its getters and
 * setters; both fields stay null until set.
 */
package com.sy.westudy.learntime.bean;

public class CardUserInfo {
    private String cardUserAvatar;
    private String cardUserName;

    public String getCardUserAvatar() {
        return cardUserAvatar;
    }

    public String getCardUserName() {
        return cardUserName;
    }

    public void setCardUserAvatar(String cardUserAvatar) {
        this.cardUserAvatar = cardUserAvatar;
    }

    public void setCardUserName(String cardUserName) {
        this.cardUserName = cardUserName;
    }
}
