/*
 * Describes one dictionary entry, with a code, a name, a mark, an int id and an int seq, and holds
 * its DicBean items in dicDataSet. The setters store the list reference as given, so later changes
 * made through the list returned by getDicDataSet are visible through this object.
 */
package com.sy.westudy.user.bean;

import java.util.List;

public class InviteDicData {
    private String code;
    private List<DicBean> dicDataSet;
    private String dicName;
    private int id;
    private String mark;
    private int seq;

    public String getCode() {
        return this.code;
    }

    public List<DicBean> getDicDataSet() {
        return this.dicDataSet;
    }

    public String getDicName() {
        return this.dicName;
    }

    public int getId() {
        return this.id;
    }

    public String getMark() {
        return this.mark;
    }

    public int getSeq() {
        return this.seq;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDicDataSet(List<DicBean> dicDataSet) {
        this.dicDataSet = dicDataSet;
    }

    public void setDicName(String dicName) {
        this.dicName = dicName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }
}
