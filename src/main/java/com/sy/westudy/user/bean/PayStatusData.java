/*
 * Holds the state of one payment order: ids, order status, pay type, subject and body, trade
 * numbers, amount, goods count and several timestamps. Each getter returns its field and each
 * setter overwrites it, and nothing here validates or converts a value. Numeric fields are
 * primitives, so any that were never set read 0 or 0.0, while unset strings read null.
 */
package com.sy.westudy.user.bean;

public class PayStatusData {
    private String appId;
    private String body;
    private String createTime;
    private int goodsNumber;
    private int id;
    private String orderStatus;
    /**
     * outTradeNo and tradeNo are separate strings, and nothing here links them or checks one
     * against the other.
     */
    private String outTradeNo;
    /**
     * payEndTime, paymentTime, createTime and updateTime are kept as raw strings and never parsed
     * here, so a caller must parse them before ordering them.
     */
    private String payEndTime;
    private String payType;
    private String paymentTime;
    private int send;
    private String subject;
    /**
     * A float keeps about seven significant digits and stores many decimal amounts only
     * approximately; for example, 0.1f is held as 0.100000001490116....
     */
    private float totalAmount;
    private String tradeNo;
    private String updateTime;
    /**
     * long rather than Long, so it cannot be null, and an owner id that was never set reads 0.
     */
    private long userId;

    public String getAppId() {
        return this.appId;
    }

    public String getBody() {
        return this.body;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public int getGoodsNumber() {
        return this.goodsNumber;
    }

    public int getId() {
        return this.id;
    }

    public String getOrderStatus() {
        return this.orderStatus;
    }

    public String getOutTradeNo() {
        return this.outTradeNo;
    }

    public String getPayEndTime() {
        return this.payEndTime;
    }

    public String getPayType() {
        return this.payType;
    }

    public String getPaymentTime() {
        return this.paymentTime;
    }

    public int getSend() {
        return this.send;
    }

    public String getSubject() {
        return this.subject;
    }

    public float getTotalAmount() {
        return this.totalAmount;
    }

    public String getTradeNo() {
        return this.tradeNo;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    public long getUserId() {
        return this.userId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setGoodsNumber(int goodsNumber) {
        this.goodsNumber = goodsNumber;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public void setPayEndTime(String payEndTime) {
        this.payEndTime = payEndTime;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPaymentTime(String paymentTime) {
        this.paymentTime = paymentTime;
    }

    public void setSend(int send) {
        this.send = send;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTotalAmount(float totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
