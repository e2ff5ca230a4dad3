/*
 * Holds one invite rule: an id, giveMinutes, a link string, and two code counts, noVipCodeCount
 * and vipCodeCount. All four numbers are primitive ints, so any value that was never set reads 0.
 * No method relates one field to another or checks its range.
 */
package com.sy.westudy.user.bean;

public class InviteRuleBean {
    private int giveMinutes;
    private int id;
    private String link;
    private int noVipCodeCount;
    private int vipCodeCount;

    public int getGiveMinutes() {
        return this.giveMinutes;
    }

    public int getId() {
        return this.id;
    }

    public String getLink() {
        return this.link;
    }

    public int getNoVipCodeCount() {
        return this.noVipCodeCount;
    }

    public int getVipCodeCount() {
        return this.vipCodeCount;
    }

    public void setGiveMinutes(int giveMinutes) {
        this.giveMinutes = giveMinutes;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setNoVipCodeCount(int noVipCodeCount) {
        this.noVipCodeCount = noVipCodeCount;
    }

    public void setVipCodeCount(int vipCodeCount) {
        this.vipCodeCount = vipCodeCount;
    }
}
