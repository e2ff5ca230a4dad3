/*
 * Pairs a list of FriendBean rows with an Integer total; both stay null until set, so callers need
 * a null check before reading the size or unboxing the total.
 */
package com.sy.westudy.follow.bean;

import java.util.List;

public class FriendData {

    private List<FriendBean> rows;
    private Integer total;

    public List<FriendBean> getRows() {
        return rows;
    }

    public Integer getTotal() {
        return total;
    }

    public void setRows(List<FriendBean> rows) {
        this.rows = rows;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
}
