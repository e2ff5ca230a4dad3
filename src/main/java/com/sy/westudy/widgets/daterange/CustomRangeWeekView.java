/*
 * Week-row counterpart of the month range view: draws one row of day cells, with each cell's
 * vertical center fixed at half the item height because the row has no y offset. onPreviewHook
 * must set circleRadius and the outline scheme paint before the drawing methods use them. Scheme
 * days get a ring, and selected days get a filled circle with half or full bands toward
 * neighbouring selected cells. The day number gets a paint picked by selection, scheme and day
 * state.
 */
package com.sy.westudy.widgets.daterange;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.RangeWeekView;

import com.haibin.calendarview.Calendar;

public class CustomRangeWeekView extends RangeWeekView {

    public int circleRadius;

    public CustomRangeWeekView(Context context) {
        super(context);
    }

    @Override
    public void onPreviewHook() {
        // Integer division comes first, so a 103 px cell gives 20 * 2 = 40.
        circleRadius = Math.min(mItemWidth, mItemHeight) / 5 * 2;
        mSchemePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void onDrawScheme(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        canvas.drawCircle(x + mItemWidth / 2, mItemHeight / 2, circleRadius, mSchemePaint);
    }

    @Override
    public boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean isSelected, boolean isRangeStart, boolean isRangeEnd) {
        // The first flag alone adds a band from the cell's left edge to its center, and the second
        // alone adds one from the center to the right edge. Both together give a full-width band
        // without a circle.
        int cx = x + mItemWidth / 2;
        int cy = mItemHeight / 2;
        if (isRangeStart) {
            if (isRangeEnd) {
                canvas.drawRect(x, cy - circleRadius, x + mItemWidth, cy + circleRadius, mSelectedPaint);
            } else {
                canvas.drawRect(x, cy - circleRadius, cx, cy + circleRadius, mSelectedPaint);
                canvas.drawCircle(cx, cy, circleRadius, mSelectedPaint);
            }
        } else {
            if (isRangeEnd) {
                canvas.drawRect(cx, cy - circleRadius, x + mItemWidth, cy + circleRadius, mSelectedPaint);
            }
            canvas.drawCircle(cx, cy, circleRadius, mSelectedPaint);
        }

        return false;
    }

    @Override
    public void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        // The row is a single line, so the baseline is used without a vertical offset.
        float top = mTextBaseLine;

        // Selected text wins; otherwise the current day has its own paint, and days outside the
        // current month, outside the range or intercepted use the other-month paint.
        boolean isInRange = isInRange(calendar);
        boolean isEnable = !onCalendarIntercept(calendar);

        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, top, mSelectTextPaint);
        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, top, calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() && isInRange && isEnable ? mSchemeTextPaint : mOtherMonthTextPaint);
        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, top, calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() && isInRange && isEnable ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }
}
