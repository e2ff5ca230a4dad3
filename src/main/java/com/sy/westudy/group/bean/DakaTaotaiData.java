/*
 * Holds two Integer counts, taotai and total, with plain accessors; nothing relates them, and both
 * are null until set.
 */
package com.sy.westudy.group.bean;

public class DakaTaotaiData {
    private Integer taotai;
    private Integer total;
    public Integer getTaotai() {
        return taotai;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTaotai(Integer taotai) {
        this.taotai = taotai;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
}
