// Stand-in for Haibin CalendarView (not served on Maven Central): a month grid (6 rows x 7 days, Sunday first) drawn through the range-drawing hooks.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

public abstract class RangeMonthView extends BaseView {
    int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
    int month = java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1;

    public RangeMonthView(Context context) {
        super(context);
    }

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y, boolean isSelected);

    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme,
                                              boolean isSelectedPre, boolean isSelectedNext);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    @Override
    protected void onDraw(Canvas canvas) {
        measureCells(7, 6);
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        first.set(year, month - 1, 1);
        int offset = first.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        Calendar day = shift(new Calendar(year, month, 1), -offset);
        for (int i = 0; i < 42; i++) {
            day.setCurrentMonth(day.getMonth() == month);
            drawDay(canvas, day, (i % 7) * mItemWidth, (i / 7) * mItemHeight);
            day = shift(day, 1);
        }
    }

    /**
     * hasScheme is always false and onDrawScheme is never called here; the library passes whether
     * the day has a scheme and draws it through onDrawScheme.
     */
    @Override
    void drawCell(Canvas canvas, Calendar c, int x, int y, boolean selected, boolean start, boolean end) {
        if (selected) {
            onDrawSelected(canvas, c, x, y, false, start, end);
        }
        onDrawText(canvas, c, x, y, false, selected);
    }
}
