/*
 * Groups a user's sign-in summary: a continuous-day count, a total score and a list of per-day
 * SignInRecordList entries, each behind a plain getter and setter.
 */
package com.sy.westudy.user.bean;

import java.util.List;

public class SignInRecordData {

    private int continuousDays;
    private int scoreTotal;
    /**
     * Null until set; the setter stores the list reference itself, so later changes to that list
     * show through the getter.
     */
    private List<SignInRecordList> signInRecordList;
    private int userId;

    public int getContinuousDays() {
        return continuousDays;
    }

    public int getScoreTotal() {
        return scoreTotal;
    }

    public List<SignInRecordList> getSignInRecordList() {
        return signInRecordList;
    }

    public int getUserId() {
        return userId;
    }

    public void setContinuousDays(int continuousDays) {
        this.continuousDays = continuousDays;
    }

    public void setScoreTotal(int scoreTotal) {
        this.scoreTotal = scoreTotal;
    }

    public void setSignInRecordList(List<SignInRecordList> signInRecordList) {
        this.signInRecordList = signInRecordList;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
