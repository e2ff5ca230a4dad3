/*
 * Pairs a list of SystemMessageBean rows with a primitive int total, which reads as zero when
 * never set, unlike a boxed count.
 */
package com.sy.westudy.message.bean;

import java.util.List;

public class SystemMessageData {
    private List<SystemMessageBean> rows;
    private int total;

    public List<SystemMessageBean> getRows() {
        return this.rows;
    }

    public int getTotal() {
        return this.total;
    }

    public void setRows(List<SystemMessageBean> rows) {
        this.rows = rows;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
