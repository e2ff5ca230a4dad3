/*
 * Wraps one page of friend requests, holding the rows and a total count, both null until set.
 */
package com.sy.westudy.message.bean;

import java.util.List;

public class MessageApplyFriendData {

    private List<MessageApplyFriendBean> rows;
    /**
     * Stored separately from rows and never computed from the list size.
     */
    private Integer total;

    public List<MessageApplyFriendBean> getRows() {
        return rows;
    }

    public void setRows(List<MessageApplyFriendBean> rows) {
        this.rows = rows;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
}
