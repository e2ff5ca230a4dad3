/*
 * Pairs a list of InviteCodeBean entries with giveMinutes. giveMinutes is a primitive int that
 * reads 0 until set, and the list stays null until setInviteCodeList runs.
 */
package com.sy.westudy.user.bean;

import java.util.List;

public class InviteCodeData {
    private int giveMinutes;
    private List<InviteCodeBean> inviteCodeList;

    public int getGiveMinutes() {
        return this.giveMinutes;
    }

    public List<InviteCodeBean> getInviteCodeList() {
        return this.inviteCodeList;
    }

    public void setGiveMinutes(int giveMinutes) {
        this.giveMinutes = giveMinutes;
    }

    public void setInviteCodeList(List<InviteCodeBean> inviteCodeList) {
        this.inviteCodeList = inviteCodeList;
    }
}
