/*
 * Wraps a list of room entries (rows) with a total count; total is stored on its own and need not
 * equal rows.size().
 */
package com.sy.westudy.live.bean;

import java.util.List;

public class LiveListData {

    private List<LiveListBean> rows;
    private Integer total;

    public List<LiveListBean> getRows() {
        return rows;
    }

    public Integer getTotal() {
        return total;
    }

    public void setRows(List<LiveListBean> rows) {
        this.rows = rows;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

}
