/*
 * A read-only page of likers. rows holds the DiaryZanInfo entries on this page, and total counts
 * them across every page.
 */
package com.sy.westudy.diary.bean;

import java.util.List;

/**
 * One page of the users who liked a diary.
 */
public class DiaryZanData {
    private int pageNumber;
    private List<DiaryZanInfo> rows;
    private int total;

    public int getPageNumber() {
        return this.pageNumber;
    }

    public List<DiaryZanInfo> getRows() {
        return this.rows;
    }

    public int getTotal() {
        return this.total;
    }
}
