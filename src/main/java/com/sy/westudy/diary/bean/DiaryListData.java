/*
 * Wraps one page of diary results: the page number, the DiaryBean rows on that page and the
 * overall total; the boxed fields and the list stay null until set.
 */
package com.sy.westudy.diary.bean;

import java.util.List;

public class DiaryListData {
    private Integer pageNumber;
    private List<DiaryBean> rows;
    private Integer total;

    public Integer getPageNumber() {
        return pageNumber;
    }

    public List<DiaryBean> getRows() {
        return rows;
    }

    public Integer getTotal() {
        return total;
    }

    public void setPageNumber(Integer pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setRows(List<DiaryBean> rows) {
        this.rows = rows;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
}
