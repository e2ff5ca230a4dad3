/*
 * Holds one page of sign-in records as a list of ScoreSignInRecordList rows with an int total,
 * which reads 0 until set, while the list stays null until set.
 */
package com.sy.westudy.user.bean;

import java.util.List;

public class ScoreSignInRecordData {
    private List<ScoreSignInRecordList> rows;
    private int total;

    public List<ScoreSignInRecordList> getRows() {
        return this.rows;
    }

    public int getTotal() {
        return this.total;
    }

    public void setRows(List<ScoreSignInRecordList> rows) {
        this.rows = rows;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
