/*
 * Holds a total, a subItem map from string keys to integer counts, and a list whose entries each
 * map a string key to a nested string-to-integer map.
 */
package com.sy.westudy.learntime.bean;

import java.util.HashMap;
import java.util.List;

public class LearnChartWeekData {
    private int total;
    private HashMap<String, Integer> subItem;
    /**
     * The getters and setters use the concrete HashMap type, so callers must supply HashMap
     * instances rather than any Map.
     */
    private List<HashMap<String, HashMap<String, Integer>>> list;

    public List<HashMap<String, HashMap<String, Integer>>> getList() {
        return list;
    }

    public HashMap<String, Integer> getSubItem() {
        return subItem;
    }

    public int getTotal() {
        return total;
    }

    public void setList(List<HashMap<String, HashMap<String, Integer>>> list) {
        this.list = list;
    }

    public void setSubItem(HashMap<String, Integer> subItem) {
        this.subItem = subItem;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
