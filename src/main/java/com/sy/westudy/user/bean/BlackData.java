/*
 * Pairs a total count with one list of BlackBean entries; total is stored apart and need not equal
 * the list's size.
 */
package com.sy.westudy.user.bean;

import java.util.List;

public class BlackData {
    private int total;
    private List<BlackBean> rows;

    public List<BlackBean> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }

    public void setRows(List<BlackBean> rows) {
        this.rows = rows;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
