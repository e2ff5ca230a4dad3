/*
 * Wraps a list of GroupInfo rows with an Integer total; the two are set separately, so total need
 * not match rows.size().
 */
package com.sy.westudy.group.bean;

import java.util.List;

public class DiscussGroupListData {

    private Integer total;
    private List<GroupInfo> rows;

    public List<GroupInfo> getRows() {
        return rows;
    }

    public Integer getTotal() {
        return total;
    }

    public void setRows(List<GroupInfo> rows) {
        this.rows = rows;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

}
