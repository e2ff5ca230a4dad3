/*
 * Holds one learning-target entry with id, order, parent id and name, status, target name and
 * timestamps, plus a boolean isHeader flag. The constructor sets only the name and the flag, and
 * every other field starts null and is filled through setters.
 */
package com.sy.westudy.user.bean;

public class TargetBean {

    private String createTime;
    /**
     * Boxed Integer fields stay null until set, and unboxing a null one into an int throws
     * NullPointerException.
     */
    private Integer id;
    private Integer orders;
    private Integer parentId;
    private String parentName;
    private Integer status;
    private String targetName;
    private String updateTime;

    private boolean isHeader;

    /**
     * This is the only constructor, so the class has no no-arg constructor and every new instance
     * must be given a name and a header flag.
     */
    public TargetBean(String target,boolean isHeader) {
        targetName = target;
        this.isHeader = isHeader;
    }

    public String getCreateTime() {
        return createTime;
    }

    public Integer getId() {
        return id;
    }

    public Integer getOrders() {
        return orders;
    }

    public Integer getParentId() {
        return parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public Integer getStatus() {
        return status;
    }

    public String getTargetName() {
        return targetName;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    /**
     * Under JavaBean naming the isHeader()/setHeader pair forms a property called header, not
     * isHeader.
     */
    public boolean isHeader() {
        return isHeader;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setOrders(Integer orders) {
        this.orders = orders;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
