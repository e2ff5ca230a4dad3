// Stand-in for Haibin CalendarView (not served on Maven Central): keeps the selectable range, the shown month and the picked range, and reports month changes and range picks to the listeners.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * This stub adds no child views, so nothing is drawn; the library's CalendarView holds paging
 * month and week grids that show and pick days.
 */
public class CalendarView extends FrameLayout {
    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnCalendarRangeSelectListener {
        void onCalendarSelectOutOfRange(Calendar calendar);

        void onSelectOutOfRange(Calendar calendar, boolean isOutOfMinRange);

        void onCalendarRangeSelect(Calendar calendar, boolean isEnd);
    }

    private final Calendar today;
    private Calendar minDate;
    private Calendar maxDate;
    private int shownYear;
    private int shownMonth;
    private Calendar rangeStart;
    private Calendar rangeEnd;
    private OnMonthChangeListener monthChangeListener;
    private OnCalendarRangeSelectListener rangeSelectListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        java.util.Calendar now = java.util.Calendar.getInstance();
        today = new Calendar(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1,
                now.get(java.util.Calendar.DAY_OF_MONTH));
        shownYear = today.getYear();
        shownMonth = today.getMonth();
    }

    public int getCurYear() {
        return today.getYear();
    }

    public int getCurMonth() {
        return today.getMonth();
    }

    public int getCurDay() {
        return today.getDay();
    }

    public void setRange(int minYear, int minMonth, int minDay, int maxYear, int maxMonth, int maxDay) {
        minDate = new Calendar(minYear, minMonth, minDay);
        maxDate = new Calendar(maxYear, maxMonth, maxDay);
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    public void setOnCalendarRangeSelectListener(OnCalendarRangeSelectListener listener) {
        rangeSelectListener = listener;
    }

    /** Shows the month of today and reports it as a month change. */
    public void scrollToCurrent() {
        scrollToCalendar(today.getYear(), today.getMonth(), today.getDay());
    }

    public void scrollToCalendar(int year, int month, int day) {
        shownYear = year;
        shownMonth = month;
        if (monthChangeListener != null) {
            monthChangeListener.onMonthChange(year, month);
        }
    }

    /**
     * Picks a day as a user tap would: the first pick (or a pick after a finished range, or one
     * before the start) starts a range, the next one ends it.
     */
    public void selectCalendar(int year, int month, int day) {
        Calendar c = new Calendar(year, month, day);
        if ((minDate != null && c.compareTo(minDate) < 0) || (maxDate != null && c.compareTo(maxDate) > 0)) {
            if (rangeSelectListener != null) {
                rangeSelectListener.onCalendarSelectOutOfRange(c);
            }
            return;
        }
        boolean isEnd = rangeStart != null && rangeEnd == null && c.compareTo(rangeStart) >= 0;
        if (isEnd) {
            rangeEnd = c;
        } else {
            rangeStart = c;
            rangeEnd = null;
        }
        if (rangeSelectListener != null) {
            rangeSelectListener.onCalendarRangeSelect(c, isEnd);
        }
    }

    public void setSelectCalendarRange(int startYear, int startMonth, int startDay, int endYear, int endMonth, int endDay) {
        rangeStart = null;
        rangeEnd = null;
        selectCalendar(startYear, startMonth, startDay);
        selectCalendar(endYear, endMonth, endDay);
    }
}
