/*
 * Wraps a list of DakaUserSortBean rows with an Integer total; nothing ties total to rows.size(),
 * and both stay null until set.
 */
package com.sy.westudy.group.bean;

import java.util.List;

public class DakaUserSortData {

    private Integer total;
    private List<DakaUserSortBean> rows;

    public List<DakaUserSortBean> getRows() {
        return rows;
    }

    public Integer getTotal() {
        return total;
    }

    public void setRows(List<DakaUserSortBean> rows) {
        this.rows = rows;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
}
