/*
 * One chart point: a studyMinutes value paired with its x_coordinate label string, which keeps its
 * underscored name in both the field and its accessors.
 */
package com.sy.westudy.learntime.bean;

public class LearnChartBean {
    private int studyMinutes;
    private String x_coordinate;

    public int getStudyMinutes() {
        return studyMinutes;
    }

    public String getX_coordinate() {
        return x_coordinate;
    }

    public void setStudyMinutes(int studyMinutes) {
        this.studyMinutes = studyMinutes;
    }

    public void setX_coordinate(String x_coordinate) {
        this.x_coordinate = x_coordinate;
    }
}
