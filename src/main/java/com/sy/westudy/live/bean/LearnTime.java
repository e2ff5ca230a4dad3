/*
 * Pairs a learning status code with the time accumulated in the current learning session; both are
 * ints that read as 0 until set.
 */
package com.sy.westudy.live.bean;

public class LearnTime {

    private int learnStatus;    //学习状态
    private int learnTime;  //本次学习的累计时长

    public int getLearnStatus() {
        return learnStatus;
    }

    public int getLearnTime() {
        return learnTime;
    }

    public void setLearnStatus(int learnStatus) {
        this.learnStatus = learnStatus;
    }

    public void setLearnTime(int learnTime) {
        this.learnTime = learnTime;
    }

}
