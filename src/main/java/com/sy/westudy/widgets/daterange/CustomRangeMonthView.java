/*
 * Draws each day cell of a month grid for range selection in a calendar view. onPreviewHook
 * derives circleRadius from the cell size and sets the scheme paint to outline, and the drawing
 * methods rely on both. Scheme days get a ring, and selected days get a filled circle joined to
 * neighbouring cells by bands. The day number gets a paint chosen by selection, scheme and day
 * state.
 */
package com.sy.westudy.widgets.daterange;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.RangeMonthView;

import com.haibin.calendarview.Calendar;

public class CustomRangeMonthView extends RangeMonthView {

    public int circleRadius;

    public CustomRangeMonthView(Context context) {
        super(context);
    }

    @Override
    public void onPreviewHook() {
        // Integer division comes first, so a 103 px cell gives 103 / 5 = 20, times 2 = 40.
        circleRadius = Math.min(mItemWidth, mItemHeight) / 5 * 2;
        mSchemePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight / 2, circleRadius, mSchemePaint);
    }

    @Override
    public boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean isSelected, boolean isRangeStart, boolean isRangeEnd) {
        // With both flags set, the cell gets a full-width band and no circle. With only the first,
        // a band runs from the left edge to the center, and with only the second, from the center
        // to the right edge, so adjacent selected cells merge into one strip.
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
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
    public void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        float baselineY = mTextBaseLine + y;

        // Selected text always uses the selected paint; otherwise the current day has its own
        // paint, and days outside the current month, outside the range or intercepted fall back to
        // the other-month paint.
        boolean isInRange = isInRange(calendar);
        boolean isEnable = !onCalendarIntercept(calendar);
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, mSelectTextPaint);
        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() && isInRange && isEnable ? mSchemeTextPaint : mOtherMonthTextPaint);
        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx,  baselineY, calendar.isCurrentDay() ? mCurDayTextPaint :
                    calendar.isCurrentMonth() && isInRange && isEnable ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }
}
