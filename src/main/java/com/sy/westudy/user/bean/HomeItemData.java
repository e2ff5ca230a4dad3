/*
 * Holds one page of HomeItemBean rows with a total count. The total is a boxed Integer, so it
 * reads null until setTotal is called.
 */
package com.sy.westudy.user.bean;

import java.util.List;

public class HomeItemData {
    private List<HomeItemBean> rows;
    private Integer total;

    public List<HomeItemBean> getRows() {
        return this.rows;
    }

    public Integer getTotal() {
        return this.total;
    }

    public void setRows(List<HomeItemBean> rows) {
        this.rows = rows;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
}
