/*
 * Holds one record of account and app identifiers with customer details, creation and update times
 * and a use state, as a mutable object with a paired getter and setter for each of its nine
 * fields. Every field is a boxed type, so a field that is never set reads back as null rather than
 * zero, and callers must check for null before unboxing it.
 */
package com.sy.westudy.live.bean;

public class AppIdData {

    private String acount;
    private String acountDesc;
    private String appId;
    private Long createTime;
    private String customerCertificate;
    private String customerId;
    private Integer id;
    private Long updateTime;
    /**
     * useState is an Integer, so comparing it with an int literal unboxes it and throws
     * NullPointerException while it is still null.
     */
    private Integer useState;

    public String getAcount() {
        return acount;
    }

    public String getAcountDesc() {
        return acountDesc;
    }

    public String getAppId() {
        return appId;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public String getCustomerCertificate() {
        return customerCertificate;
    }

    public String getCustomerId() {
        return customerId;
    }

    public Integer getId() {
        return id;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public Integer getUseState() {
        return useState;
    }

    public void setAcount(String acount) {
        this.acount = acount;
    }

    public void setAcountDesc(String acountDesc) {
        this.acountDesc = acountDesc;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setCustomerCertificate(String customerCertificate) {
        this.customerCertificate = customerCertificate;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUseState(Integer useState) {
        this.useState = useState;
    }

}
