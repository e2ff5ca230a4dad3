// Stand-in for Haibin CalendarView (not served on Maven Central): shared state of the day-grid views: cell size, paints, the selected range and the drawing hooks subclasses override.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public abstract class BaseView extends View {
    protected final Paint mCurMonthTextPaint = textPaint(0xFF111111);
    protected final Paint mOtherMonthTextPaint = textPaint(0xFFE1E1E1);
    protected final Paint mSchemeTextPaint = textPaint(0xFF111111);
    protected final Paint mSelectTextPaint = textPaint(Color.WHITE);
    protected final Paint mCurDayTextPaint = textPaint(Color.RED);
    protected final Paint mSchemePaint = fillPaint(0xFFEFEFEF);
    protected final Paint mSelectedPaint = fillPaint(0x80CFCFCF);
    protected int mItemWidth;
    protected int mItemHeight;
    protected float mTextBaseLine;
    Calendar rangeStart;
    Calendar rangeEnd;
    Calendar minDate;
    Calendar maxDate;
    private boolean hooked;

    public BaseView(Context context) {
        super(context);
    }

    private static Paint textPaint(int color) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(color);
        p.setTextAlign(Paint.Align.CENTER);
        p.setTextSize(36f);
        return p;
    }

    private static Paint fillPaint(int color) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(color);
        p.setStyle(Paint.Style.FILL);
        return p;
    }

    /** Called once before the first cell is drawn, after the cell size is known. */
    protected void onPreviewHook() {
    }

    /** True when the day lies within the selectable range set on the CalendarView. */
    protected boolean isInRange(Calendar calendar) {
        return (minDate == null || calendar.compareTo(minDate) >= 0) && (maxDate == null || calendar.compareTo(maxDate) <= 0);
    }

    /** True when the day may not be picked; nothing is blocked here. */
    protected boolean onCalendarIntercept(Calendar calendar) {
        // Always false in this stub; the library asks the intercept listener set on the
        // CalendarView instead.
        return false;
    }

    protected boolean isSelected(Calendar c) {
        if (rangeStart == null) {
            return false;
        }
        if (rangeEnd == null) {
            return c.equals(rangeStart);
        }
        return c.compareTo(rangeStart) >= 0 && c.compareTo(rangeEnd) <= 0;
    }

    void measureCells(int columns, int rows) {
        mItemWidth = getWidth() / columns;
        mItemHeight = rows > 0 ? getHeight() / rows : getHeight();
        Paint.FontMetrics fm = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - fm.descent + (fm.bottom - fm.top) / 2f;
        if (!hooked) {
            hooked = true;
            onPreviewHook();
        }
    }

    abstract void drawCell(Canvas canvas, Calendar c, int x, int y, boolean selected, boolean start, boolean end);

    void drawDay(Canvas canvas, Calendar c, int x, int y) {
        boolean selected = isSelected(c);
        Calendar prev = shift(c, -1);
        Calendar next = shift(c, 1);
        drawCell(canvas, c, x, y, selected, selected && isSelected(prev), selected && isSelected(next));
    }

    static Calendar shift(Calendar c, int days) {
        java.util.Calendar j = java.util.Calendar.getInstance();
        j.clear();
        j.set(c.getYear(), c.getMonth() - 1, c.getDay());
        j.add(java.util.Calendar.DAY_OF_MONTH, days);
        return new Calendar(j.get(java.util.Calendar.YEAR), j.get(java.util.Calendar.MONTH) + 1, j.get(java.util.Calendar.DAY_OF_MONTH));
    }
}
