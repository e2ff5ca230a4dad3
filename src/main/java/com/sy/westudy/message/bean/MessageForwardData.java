/*
 * Wraps one page of forward notifications, holding the page number, rows and total count, all null
 * until set.
 */
package com.sy.westudy.message.bean;

import java.util.List;

public class MessageForwardData {

    /**
     * pageNumber and total are stored as given and not derived from rows, so the size of rows can
     * differ from total.
     */
    private Integer pageNumber;
    private List<MessageForwardBean> rows;
    private Integer total;

    public Integer getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(Integer pageNumber) {
        this.pageNumber = pageNumber;
    }

    public List<MessageForwardBean> getRows() {
        return rows;
    }

    public void setRows(List<MessageForwardBean> rows) {
        this.rows = rows;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

}
