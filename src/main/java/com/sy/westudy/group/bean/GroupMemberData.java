package com.sy.westudy.group.bean;

import java.util.List;

public class GroupMemberData {

    /**
     * total is set on its own and need not match rows.size(). Either may be null.
     */
    private Integer total;
    private List<GroupUser> rows;

    public List<GroupUser> getRows() {
        return rows;
    }

    public Integer getTotal() {
        return total;
    }

    public void setRows(List<GroupUser> rows) {
        this.rows = rows;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
}
