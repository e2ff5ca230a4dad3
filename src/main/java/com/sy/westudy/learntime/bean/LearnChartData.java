/*
 * Wraps a list of LearnChartBean points with an int total; the setter stores the given list
 * reference as is, without copying.
 */
package com.sy.westudy.learntime.bean;

import java.util.List;

public class LearnChartData {
    private int total;
    private List<LearnChartBean> list;

    public List<LearnChartBean> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public void setList(List<LearnChartBean> list) {
        this.list = list;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
