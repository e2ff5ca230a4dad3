/*
 * Holds one page of MessageZanBean rows with its pageNumber and a separate total. The total is the
 * server's count, not rows.size(), so a page can hold fewer rows than total.
 */
package com.sy.westudy.message.bean;

import java.util.List;

public class MessageZanData {
    private Integer pageNumber;
    private List<MessageZanBean> rows;
    /**
     * Boxed Integer, so an absent count reads as null rather than zero.
     */
    private Integer total;

    public Integer getPageNumber() {
        return this.pageNumber;
    }

    public List<MessageZanBean> getRows() {
        return this.rows;
    }

    public Integer getTotal() {
        return this.total;
    }

    public void setPageNumber(Integer pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setRows(List<MessageZanBean> rows) {
        this.rows = rows;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

}
