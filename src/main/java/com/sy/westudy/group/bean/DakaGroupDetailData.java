/*
 * Pairs a group's goal (DakaGoalBean) with its detail info (DakaGroupDetailInfo); either stays
 * null until set, because the accessors do no checks.
 */
package com.sy.westudy.group.bean;

/**
 * 打卡圈子界面数据
 * */
public class DakaGroupDetailData {

    private DakaGoalBean groupGoalVO;
    private DakaGroupDetailInfo groupInfoVO;
    public DakaGoalBean getGroupGoalVO() {
        return groupGoalVO;
    }

    public DakaGroupDetailInfo getGroupInfoVO() {
        return groupInfoVO;
    }

    public void setGroupGoalVO(DakaGoalBean groupGoalVO) {
        this.groupGoalVO = groupGoalVO;
    }

    public void setGroupInfoVO(DakaGroupDetailInfo groupInfoVO) {
        this.groupInfoVO = groupInfoVO;
    }
}
