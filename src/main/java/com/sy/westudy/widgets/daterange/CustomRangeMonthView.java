package com.sy.westudy.widgets.daterange;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.RangeMonthView;

import com.haibin.calendarview.Calendar;

/**
 * Range month cell: selected days get a circle, and a half-width rect joins it to a flagged
 * neighbour so consecutive days form a band.
 */
public class CustomRangeMonthView extends RangeMonthView {

    public int circleRadius;

    public CustomRangeMonthView(Context context) {
        super(context);
    }

    @Override
    public void o() {
        // Radius is 2/5 of the smaller of q and p, divided by 5 first. A minimum of 52 gives 10*2
        // = 20, not 20.8.
        circleRadius = Math.min(q, p) / 5 * 2;
        h.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void x(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        canvas.drawCircle(x + q / 2, y + p / 2, circleRadius, h);
    }

    @Override
    public boolean y(Canvas canvas, Calendar calendar, int x, int y, boolean isSelected, boolean isRangeStart, boolean isRangeEnd) {
        int cx = x + q / 2;
        int cy = y + p / 2;
        // Both flags set draws a full-width band. One flag draws a half-cell rect on that side
        // plus the circle.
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
    public void z(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        int cx = x + q / 2;
        float baselineY = r + y;

        // Other-month, out-of-range or e()-flagged days use c_3. The current day uses l unless
        // selected.
        boolean isInRange = d(calendar);
        boolean isEnable = !e(calendar);
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, k);
        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, calendar.isCurrentDay() ? l : calendar.isCurrentMonth() && isInRange && isEnable ? j : c_3);
        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx,  baselineY, calendar.isCurrentDay() ? l :
                    calendar.isCurrentMonth() && isInRange && isEnable ? b : c_3);
        }
    }
}
