/*
 * A read-only page of diary comments. rows holds this page's comments and total counts all pages,
 * so total may exceed rows.size().
 */
package com.sy.westudy.diary.bean;

import java.util.List;

/**
 * One page of the comments under a diary.
 */
public class DiaryReplyData {
    private int pageNumber;
    private List<DiaryReplyRows> rows;
    private int total;

    public int getPageNumber() {
        return this.pageNumber;
    }

    public List<DiaryReplyRows> getRows() {
        return this.rows;
    }

    public int getTotal() {
        return this.total;
    }
}
