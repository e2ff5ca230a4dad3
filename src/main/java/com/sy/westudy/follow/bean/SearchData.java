/*
 * Pairs a list of PersonalInfo rows with a total. Unlike in FriendData, the total is a primitive
 * int, so it reads 0 rather than null when unset, while rows can still be null.
 */
package com.sy.westudy.follow.bean;

import com.sy.westudy.user.bean.PersonalInfo;

import java.util.List;

public class SearchData {

    private List<PersonalInfo> rows;
    private int total;

    public List<PersonalInfo> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }

    public void setRows(List<PersonalInfo> rows) {
        this.rows = rows;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
