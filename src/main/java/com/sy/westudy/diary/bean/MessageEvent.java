/*
 * Serves as an event object that carries one action code in fromScreen, optionally with an errCode
 * or the isMsgDisturb flag. The static constants are the codes; they run without gaps from 0x00 to
 * 0x20, 33 values in all, each distinct. Each constructor sets fromScreen and at most one extra
 * field; the other extra keeps its default of 0 or false.
 */
package com.sy.westudy.diary.bean;

public class MessageEvent {
    public final static int ACT_POST_DIARY = 0x00;
    public final static int ACT_CHANGE_INFO = 0x01;
    public final static int ACT_GROUP_INFO_EXIT = 0x02;
    public final static int ACT_GROUP_CHANGE_INFO = 0x03;
    public final static int ACT_JOIN_GROUP = 0x04;
    public final static int ACT_MSG_DISTURB = 0x05;
    public final static int ACT_REFRESH_ME = 0x06;
    public final static int ACT_MESSAGE_TAB_DOUBLE_CLICK = 0x07;

    /**
     * The codes continue one sequence across these blank-line groupings; a new code needs an
     * unused value, or two actions would share one number.
     */
    public final static int TOKEN_KILL = 0x08;

    public final static int LEARN_SUM = 0x09;
    public final static int WECHAT_PAY_NOTIFY = 0x0A;
    public final static int WECHAT_LOGIN = 0x0B;
    public final static int PAY_TO_LIVE = 0x0C;
    public final static int TIME_TO_LEARN = 0x0D;
    public final static int HOME_TO_LIVE = 0x0E;
    public final static int INVITE_PIC_EDGE = 0x0F;
    public final static int INVITE_PIC_NORMAL = 0x10;
    public final static int INVITE_PIC_HIDE = 0x11;
    public final static int INVITE_PIC_SHOW = 0x12;
    public final static int BACK_LEARN_CIRCLE = 0x13;
    public final static int BACK_FOLLOW = 0x14;
    public final static int BACK_LEARN_TAB = 0x15;
    public final static int SHARE_INVITE_CODE = 0x16;

    public final static int NotificationOnClick = 0x17;
    public final static int OpenTFragment = 0x18;
    public final static int OpenCreateRoom = 0x19;
    public final static int OpenStudyCircle = 0x1A;
    public final static int NotificationMessageClicked = 0x1B;
    public final static int updateLog = 0x1C;
    public final static int hideBadgeMv = 0x1D;
    public final static int showBadgeMv = 0x1E;
    public final static int vlogVideoListClick = 0x1F;
    public final static int openRoom = 0x20;

    /**
     * Not checked against the constants, so any int is accepted here and in setFromScreen.
     */
    private int fromScreen;
    private boolean isMsgDisturb;
    private int errCode;
    public MessageEvent(int fromScreen) {
        this.fromScreen = fromScreen;
    }

    /**
     * Leaves isMsgDisturb false; use the boolean constructor or setMsgDisturb to set it.
     */
    public MessageEvent(int fromScreen, int errCode) {
        this.fromScreen = fromScreen;
        this.errCode = errCode;
    }

    /**
     * Leaves errCode at 0, so a reader of getErrCode cannot tell an unset code from a real 0.
     */
    public MessageEvent(int fromScreen, boolean isMsgDisturb) {
        this.fromScreen = fromScreen;
        this.isMsgDisturb = isMsgDisturb;
    }

    public int getErrCode() {
        return errCode;
    }

    public int getFromScreen() {
        return fromScreen;
    }

    public boolean isMsgDisturb() {
        return isMsgDisturb;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public void setFromScreen(int fromScreen) {
        this.fromScreen = fromScreen;
    }

    public void setMsgDisturb(boolean msgDisturb) {
        isMsgDisturb = msgDisturb;
    }
}
