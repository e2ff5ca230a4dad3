/*
 * Plain data holder for one page of replies: its page number, the comment rows on that page and a
 * total count, with a setter only for the rows.
 */
package com.sy.westudy.diary.bean;

import java.util.List;

/**
 * One page of the replies under a comment.
 */
public class InnerDiaryReplyBean {
    private int pageNumber;
    private List<CommentBean> rows;
    private int total;

    public int getPageNumber() {
        return this.pageNumber;
    }

    public List<CommentBean> getRows() {
        return this.rows;
    }

    public void setRows(List<CommentBean> rows) {
        this.rows = rows;
    }

    public int getTotal() {
        return this.total;
    }
}
