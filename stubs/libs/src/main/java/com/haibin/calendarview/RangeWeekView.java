// Stand-in for Haibin CalendarView (not served on Maven Central): one week row (Sunday first, the current week) drawn through the range-drawing hooks.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

public abstract class RangeWeekView extends BaseView {
    Calendar weekStart;

    public RangeWeekView(Context context) {
        super(context);
        java.util.Calendar now = java.util.Calendar.getInstance();
        Calendar today = new Calendar(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1,
                now.get(java.util.Calendar.DAY_OF_MONTH));
        // Set once when the view is built, so this stub only ever shows the week that held that
        // day; the library's week view is given its week by its pager.
        weekStart = shift(today, -(now.get(java.util.Calendar.DAY_OF_WEEK) - 1));
    }

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, boolean hasScheme);

    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme,
                                              boolean isSelectedPre, boolean isSelectedNext);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected);

    @Override
    protected void onDraw(Canvas canvas) {
        measureCells(7, 1);
        Calendar day = weekStart;
        for (int i = 0; i < 7; i++) {
            drawDay(canvas, day, i * mItemWidth, 0);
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
            onDrawSelected(canvas, c, x, false, start, end);
        }
        onDrawText(canvas, c, x, false, selected);
    }
}
