/*
 * Holds one message count; as a primitive int it defaults to zero when unset.
 */
package com.sy.westudy.message.bean;

public class NewMessage {
    private int messageNum;

    public int getMessageNum() {
        return this.messageNum;
    }

    public void setMessageNum(int messageNum) {
        this.messageNum = messageNum;
    }

}
