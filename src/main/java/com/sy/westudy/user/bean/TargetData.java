/*
 * Holds a target group: its own id, name, order, status, type and timestamps, plus targetVOList, a
 * list of TargetBean entries. TargetBean has parentId and parentName fields, but nothing here sets
 * them from this object's id or name, so any link between the group and its entries comes from
 * whoever fills both.
 */
package com.sy.westudy.user.bean;

import java.util.List;

public class TargetData {

    private String createTime;
    private Integer id;
    private Integer orders;
    private Integer status;
    private String targetName;
    private Integer targetType;
    /**
     * Null until set; the getter returns the stored list itself, so adding to it changes this
     * object's contents.
     */
    private List<TargetBean> targetVOList;
    private String updateTime;

    public String getCreateTime() {
        return createTime;
    }

    public Integer getId() {
        return id;
    }

    public Integer getOrders() {
        return orders;
    }

    public Integer getStatus() {
        return status;
    }

    public String getTargetName() {
        return targetName;
    }

    public Integer getTargetType() {
        return targetType;
    }

    public List<TargetBean> getTargetVOList() {
        return targetVOList;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setOrders(Integer orders) {
        this.orders = orders;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public void setTargetType(Integer targetType) {
        this.targetType = targetType;
    }

    public void setTargetVOList(List<TargetBean> targetVOList) {
        this.targetVOList = targetVOList;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }


}
