/*
 * Per-day holder that pairs a yearMonthsDay string with two minute counts, ordernaryMinutes and
 * lianMaiMinutes.
 */
package com.sy.westudy.learntime.bean;

public class DayLearnTime {

	private String yearMonthsDay;
	/**
	 * Both minute counts start at 0 rather than null, so a new instance unboxes safely, but a
	 * setter passed null still stores null.
	 */
	private Integer ordernaryMinutes = 0;
	private Integer lianMaiMinutes = 0;

	public Integer getLianMaiMinutes() {
		return lianMaiMinutes;
	}

	public Integer getOrdernaryMinutes() {
		return ordernaryMinutes;
	}

	public String getYearMonthsDay() {
		return yearMonthsDay;
	}

	public void setLianMaiMinutes(Integer lianMaiMinutes) {
		this.lianMaiMinutes = lianMaiMinutes;
	}

	public void setOrdernaryMinutes(Integer ordernaryMinutes) {
		this.ordernaryMinutes = ordernaryMinutes;
	}

	public void setYearMonthsDay(String  yearMonthsDay) {
		this.yearMonthsDay = yearMonthsDay;
	}
}
