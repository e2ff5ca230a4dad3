/*
 * Pairs a boxed total with a list of FollowBean rows; either may be null, and total is not derived
 * from the list size.
 */
package com.sy.westudy.user.bean;

import java.util.List;

public class FollowData {
    private Integer total;
    private List<FollowBean> rows;

    public List<FollowBean> getRows() {
        return rows;
    }

    public Integer getTotal() {
        return total;
    }

    public void setRows(List<FollowBean> rows) {
        this.rows = rows;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
}
