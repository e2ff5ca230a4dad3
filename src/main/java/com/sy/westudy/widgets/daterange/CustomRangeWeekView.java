package com.sy.westudy.widgets.daterange;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.RangeWeekView;

import com.haibin.calendarview.Calendar;

/**
 * Week-row counterpart of CustomRangeMonthView, drawn with no row y offset.
 */
public class CustomRangeWeekView extends RangeWeekView {

    public int circleRadius;

    public CustomRangeWeekView(Context context) {
        super(context);
    }

    @Override
    public void n() {
        // Same radius rule as the month view: 2/5 of min(q, p) after integer division by 5.
        circleRadius = Math.min(q, p) / 5 * 2;
        h.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void x(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        canvas.drawCircle(x + q / 2, p / 2, circleRadius, h);
    }

    @Override
    public boolean y(Canvas canvas, Calendar calendar, int x, boolean isSelected, boolean isRangeStart, boolean isRangeEnd) {
        int cx = x + q / 2;
        // There is no y parameter, so the vertical centre is p / 2.
        int cy = p / 2;
        // Both flags set draws a full-width band. Otherwise a half-cell rect on the flagged side
        // joins the circle.
        if (isRangeStart) {
            if (isRangeEnd) {
                canvas.drawRect(x, cy - circleRadius, x + q, cy + circleRadius, i);
            } else {
                canvas.drawRect(x, cy - circleRadius, cx, cy + circleRadius, i);
                canvas.drawCircle(cx, cy, circleRadius, i);
            }
        } else {
            if (isRangeEnd) {
                canvas.drawRect(cx, cy - circleRadius, x + q, cy + circleRadius, i);
            }
            canvas.drawCircle(cx, cy, circleRadius, i);
        }

        return false;
    }

    @Override
    public void z(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        int cx = x + q / 2;
        float top = r;

        // Other-month, out-of-range or e()-flagged days fall back to c_3. The current day uses l
        // unless selected.
        boolean isInRange = d(calendar);
        boolean isEnable = !e(calendar);

        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, top, k);
        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, top, calendar.isCurrentDay() ? l : calendar.isCurrentMonth() && isInRange && isEnable ? j : c_3);
        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, top, calendar.isCurrentDay() ? l : calendar.isCurrentMonth() && isInRange && isEnable ? b : c_3);
        }
    }
}
