/*
 * Wraps one page of reply notifications, holding the page number, rows and total, all null until
 * set.
 */
package com.sy.westudy.message.bean;

import java.util.List;

public class MessageReplyData {

    private Integer pageNumber;
    private List<MessageReplyBean> rows;
    /**
     * Stored separately from rows and never checked against the list size.
     */
    private Integer total;

    public Integer getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(Integer pageNumber) {
        this.pageNumber = pageNumber;
    }

    public List<MessageReplyBean> getRows() {
        return rows;
    }

    public void setRows(List<MessageReplyBean> rows) {
        this.rows = rows;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
}
