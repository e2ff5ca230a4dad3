/*
 * Wraps the check-in group list: rows holds DakaGroupInfo entries and total an Integer count, and
 * the accessors only store and return them.
 */
package com.sy.westudy.group.bean;

import java.util.List;

/**
 * 打卡群列表
 * */
public class DakaGroupData {
    private List<DakaGroupInfo> rows;
    private Integer total;

    public List<DakaGroupInfo> getRows() {
        return rows;
    }

    public Integer getTotal() {
        return total;
    }

    public void setRows(List<DakaGroupInfo> rows) {
        this.rows = rows;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
}
