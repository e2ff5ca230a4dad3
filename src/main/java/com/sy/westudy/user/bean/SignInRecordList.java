/*
 * Holds one sign-in entry: score and date as strings, plus an int status and user id, each with a
 * plain getter and setter.
 */
package com.sy.westudy.user.bean;

public class SignInRecordList {

    /**
     * Score is a String, unlike the int scoreTotal in SignInRecordData, so summing these entries
     * needs parsing first.
     */
    private String score;
    private String signInDate;
    private int status;
    private int userId;

    public String getScore() {
        return score;
    }

    public String getSignInDate() {
        return signInDate;
    }

    public int getStatus() {
        return status;
    }

    public int getUserId() {
        return userId;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setSignInDate(String signInDate) {
        this.signInDate = signInDate;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
