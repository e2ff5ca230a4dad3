/*
 * Draws a horizontally scrollable bar chart of per-day learning time. Each list entry becomes a
 * stacked bar, with its ordinary minutes at the bottom and its lianMai minutes on top, a total
 * label above it and a 1-based index under it. An hour scale stays pinned to the visible left
 * edge. setDataList derives contentWidth and maxHours, which onDraw uses to scale the bars and
 * which the scroll methods use as bounds. Drags scroll the view directly, and on release a
 * Scroller fling is started and advanced frame by frame in computeScroll. Nothing is drawn until
 * onMeasure has given the view a nonzero size.
 */
package com.sy.westudy.widgets.chart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sy.sgxy.R;
import com.sy.westudy.learntime.bean.DayLearnTime;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import app.util.DensityUtil;

public class LearnTimeHistogramView extends View {

    public Paint axisPaint;
    public int strokeWidth;

    public DecimalFormat decimalFormat;

    public Paint indexPaint;
    public Paint.FontMetrics indexFontMetrics;

    public Paint valuePaint;
    public Paint.FontMetrics valueFontMetrics;

    public Paint barPaint;
    public Rect barRect;

    public Rect shadowRect;
    public Paint shadowPaint;

    public float lastTouchX;

    public Scroller scroller;
    public VelocityTracker velocityTracker;
    public int minFlingVelocity;
    public int maxFlingVelocity;

    /**
     * Bar width in pixels, already reduced to 98% of the styled value in initAttributes.
     */
    public int barWidth;

    public int leftPadding;
    public int rightPadding;
    public int bottomPadding;
    /**
     * 坐标标签离坐标轴距离
     * **/
    public int labelGap;
    public int indexTextSize;

    public int valueGap;

    /**
     * 柱状图间距
     */
    public int barGap;

    public int viewWidth;
    public int viewHeight;
    /**
     * 图表展示区域高
     */
    public int chartHeight;
    /**
     * 图表内容宽
     */
    public int contentWidth;
    /**
     * 标签形式
     */
    public int labelMode;
    /**
     * 柱状图上方数值文本尺寸
     */
    public int valueTextSize;

    /**
     * Largest per-entry total in hours, rounded to one decimal by setDataList; onDraw rounds it up
     * to a whole scale maximum of at least 5.
     */
    public float maxHours = 0;

    /**
     * Entries may be null; a null entry leaves an empty gap instead of a bar.
     */
    public List<DayLearnTime> dataList;

    public LearnTimeHistogramView(Context context) {
        this(context, null);
    }

    public LearnTimeHistogramView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LearnTimeHistogramView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    /**
     * Reads every size and color from the styled attributes, each falling back to a dp default
     * converted to pixels, then builds the paints, scroller and number format that onDraw and the
     * touch code reuse.
     */
    public final void initAttributes(AttributeSet attrs) {
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.LearnTimeHistogramView);
        strokeWidth = array.getDimensionPixelSize(2, DensityUtil.dip2px(getContext(), 2));
        int axisColor = array.getColor(1, Color.parseColor("#434343"));
        int indexColor = array.getColor(6, Color.parseColor("#CC202332"));
        indexTextSize = array.getDimensionPixelSize(7, DensityUtil.dip2px(getContext(), 15));
        // Only half of the styled spacing is kept, so a 60 px attribute gives a barGap of 30 px.
        barGap = array.getDimensionPixelSize(5, DensityUtil.dip2px(getContext(), 30)) / 2;

        int valueColor = array.getColor(13, Color.parseColor("#CC202332"));
        valueTextSize = array.getDimensionPixelSize(14, DensityUtil.dip2px(getContext(), 12));
        labelMode = array.getInt(12, 0);
        // Scales the styled width by 0.98 and rounds, so 40 px becomes 39 px.
        barWidth = (int) Math.round(array.getDimensionPixelSize(8, DensityUtil.dip2px(getContext(), 20)) * 0.98);

        bottomPadding = array.getDimensionPixelSize(0, DensityUtil.dip2px(getContext(), 10));
        leftPadding = array.getDimensionPixelSize(11, DensityUtil.dip2px(getContext(), 15));
        rightPadding = array.getDimensionPixelSize(10, DensityUtil.dip2px(getContext(), 15));
        labelGap = array.getDimensionPixelSize(3, DensityUtil.dip2px(getContext(), 15));
        valueGap = array.getDimensionPixelSize(4, DensityUtil.dip2px(getContext(), 10));
        // Recycled only after every attribute has been read, since the TypedArray must not be read
        // after recycle.
        array.recycle();

        axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        axisPaint.setStyle(Paint.Style.FILL);
        axisPaint.setStrokeWidth(strokeWidth);
        axisPaint.setColor(axisColor);

        indexPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        indexPaint.setTextSize(indexTextSize);
        indexPaint.setColor(indexColor);
        // Metrics are taken once here; indexPaint's text size is not changed later, so they stay
        // valid.
        indexFontMetrics = indexPaint.getFontMetrics();

        valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setTextSize(valueTextSize);
        valuePaint.setColor(valueColor);
        // These metrics keep the initial size even when onDraw later changes valuePaint's text
        // size.
        valueFontMetrics = valuePaint.getFontMetrics();

        barRect = new Rect();
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        scroller = new Scroller(getContext(), new LinearInterpolator());
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setColor(Color.WHITE);
        shadowRect = new Rect();
        // A US locale fixes the decimal separator to a dot, which Float.parseFloat needs when
        // onDraw and setDataList parse the formatted text back.
        decimalFormat = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
    }

    /**
     * Right-hand room is contentWidth + leftPadding + rightPadding - viewWidth - scrollX; e.g.
     * contentWidth 500, paddings of 15 each and viewWidth 400 allow scrolling up to 130, so at
     * scrollX 100 this returns true. Leftward scrolling is possible whenever scrollX is above 0.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        if (direction > 0) {
            if (contentWidth - getScrollX() - viewWidth + leftPadding + rightPadding > 0) {
                return true;
            } else {
                return false;
            }
        }
        if (getScrollX() > 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void computeScroll() {
        // While the fling runs, scrollTo moves the view and triggers a redraw, which calls
        // computeScroll again until computeScrollOffset returns false.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // Height available to a full-scale bar: the view height less the index text, axis stroke,
        // label gap, value gap, value text and bottom padding. onDraw repeats this on every frame.
        chartHeight = viewHeight - indexTextSize - strokeWidth - labelGap - valueGap - valueTextSize - bottomPadding;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The tracker is created lazily and fed every event, including ACTION_DOWN, so the
        // velocity at ACTION_UP covers the whole gesture.
        obtainVelocityTracker();
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a running fling so a new touch catches the chart where it is.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastTouchX = event.getX();
                // Returning true claims the gesture, so the following move and up events reach
                // this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                // A positive delta means the finger moved right, which reveals earlier bars by
                // lowering scrollX. Each step is clamped to the remaining distance, so with
                // scrollX 10 a delta of 25 scrolls by only -10.
                int deltaX = (int) (event.getX() - lastTouchX);
                lastTouchX = event.getX();
                if (deltaX > 0 && canScrollHorizontally(-1)) {
                    scrollBy(-Math.min(getScrollableDistance(-1), deltaX), 0);
                } else if (deltaX < 0 && canScrollHorizontally(1)) {
                    scrollBy(Math.min(getScrollableDistance(1), -deltaX), 0);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Units of 1000 give pixels per second, capped at maxFlingVelocity.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                startFling((int) velocityTracker.getXVelocity());
                releaseVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                releaseVelocityTracker();
                break;
            default:
        }
        return super.onTouchEvent(event);
    }

    /**
     * Velocities at or below the minimum are ignored, and larger ones are capped while keeping
     * their sign, e.g. -12000 with a maximum of 8000 becomes -8000. The velocity is negated
     * because a leftward swipe must raise scrollX, and the fling ranges from 0 to contentWidth +
     * leftPadding - viewWidth.
     */
    public final void startFling(int velocityX) {
        if (Math.abs(velocityX) > minFlingVelocity) {
            if (Math.abs(velocityX) > maxFlingVelocity) {
                velocityX = maxFlingVelocity * velocityX / Math.abs(velocityX);
            }
            scroller.fling(getScrollX(), getScrollY(), -velocityX, 0, 0, contentWidth + leftPadding - viewWidth, 0, 0);
            // The redraw runs computeScroll, which moves the chart along the fling.
            invalidate();
        }
    }

    /**
     * Returns how far the view can still scroll: the remaining right-hand room for a positive
     * direction, the current scrollX for a negative one, and 0 for direction 0 or when no room is
     * left.
     */
    public final int getScrollableDistance(int direction) {
        if (direction > 0) {
            if (contentWidth - getScrollX() - viewWidth + leftPadding + rightPadding > 0) {
                return contentWidth - getScrollX() - viewWidth + leftPadding + rightPadding;
            }
        } else if (direction < 0) {
            return getScrollX();
        }
        return 0;
    }

    public final void obtainVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    /**
     * Recycles the tracker when a gesture ends; the next event obtains a fresh one.
     */
    public final void releaseVelocityTracker() {
        if (null != velocityTracker) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Skips drawing until onMeasure has stored a nonzero size.
        if (viewWidth == 0 || viewHeight == 0) {
            return;
        }
        int scrollX = getScrollX();
        chartHeight = viewHeight - indexTextSize - strokeWidth - labelGap - valueGap - valueTextSize - bottomPadding;
        // Y of the axis line's center, half a stroke below the bars' base, used as the zero mark
        // for the scale labels.
        int coorLineY = viewHeight - indexTextSize - labelGap - strokeWidth / 2;
        // The scale top is maxHours rounded up and never below 5: 3.2 hours gives 5, and 7.1 gives
        // 8.
        int maxValue = (int) Math.ceil(maxHours);
        if (maxValue < 5) {
            maxValue = 5;
        }
        if (dataList != null && dataList.size() > 0) {
            // Bars are laid out in content coordinates starting at leftPadding; scrolling shifts
            // the canvas, so no scroll offset is added here.
            int startLeft = leftPadding;
            for (int index = 0; index < dataList.size(); index++) {
                DayLearnTime bean = dataList.get(index);
                // A null entry takes only barGap, as setDataList sizes it, and draws nothing.
                if (bean == null) {
                    startLeft += barGap;
                    continue;
                }
                barRect.left = startLeft;
                barRect.right = startLeft + barWidth;
                //绘制普通学习矩形
                int ordinaryMinutes = bean.getOrdernaryMinutes();
                // Minutes become hours rounded to one decimal by formatting and parsing back, e.g.
                // 95 minutes gives 1.5833 and then 1.6.
                float ordinaryHours = Float.parseFloat(decimalFormat.format(ordinaryMinutes / 60f));
                int ordinaryHeight = 0;
                if (ordinaryHours <= 0) {
                    ordinaryHeight = 0;
                } else {
                    // Height is proportional to the scale top: 1.6 hours on a 5-hour scale with
                    // chartHeight 200 gives 64 px.
                    ordinaryHeight = (int) ((ordinaryHours / maxValue) * chartHeight);
                }

                // The segment's bottom rests on the top edge of the axis stroke, above the label
                // gap and the index text.
                barRect.top = viewHeight - ordinaryHeight - strokeWidth - labelGap - indexTextSize;
                barRect.bottom = barRect.top + ordinaryHeight;
                barPaint.setColor(Color.parseColor("#FFDD00"));
                canvas.drawRect(barRect, barPaint);

                //绘制连麦学习矩形
                int lianMaiMinutes = bean.getLianMaiMinutes();
                float lianMaiHours = Float.parseFloat(decimalFormat.format(lianMaiMinutes / 60f));
                int lianMaiHeight = 0;
                if (lianMaiHours <= 0) {
                    lianMaiHeight = 0;
                } else {
                    lianMaiHeight = (int) ((lianMaiHours / maxValue) * chartHeight);
                }
                // The lianMai segment is stacked on the ordinary one by moving the rectangle up; a
                // zero height gives an empty rectangle.
                barRect.bottom = barRect.top;
                barRect.top = barRect.bottom - lianMaiHeight;
                barPaint.setColor(Color.parseColor("#4B9655"));
                canvas.drawRect(barRect, barPaint);

                int allMinutes = lianMaiMinutes + ordinaryMinutes;
                Log.d("LearnTimeHistogramView", index + "=" + allMinutes);
                // The label uses the exact total, rounded half up to one decimal (100 minutes
                // gives 1.7), so it can differ slightly from the two separately rounded segment
                // heights.
                float allHours = new BigDecimal(allMinutes * 1.0f / 60f).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                // The value label sits labelGap above the top of the stacked bar.
                float valueTextY = barRect.top - labelGap + valueFontMetrics.bottom / 2;
                if (allHours > 0) {
                    String hoursStr = allHours + "";
                    // A float string has at least three characters, so longer ones such as 12.5
                    // get 85% of the text size. The size is reset for shorter ones because
                    // valuePaint is shared by all bars.
                    if (hoursStr.length() > 3) {
                        valuePaint.setTextSize((int) (valueTextSize * 0.85));
                    } else {
                        valuePaint.setTextSize(valueTextSize);
                    }
                    canvas.drawText(allHours + "", startLeft + (barWidth - valuePaint.measureText(allHours + "")) / 2, valueTextY, valuePaint);
                } else {
                    // Totals of 1 or 2 minutes round to 0.0 hours and are shown in minutes
                    // instead, e.g. 2m.
                    if (allMinutes > 0) {
                        canvas.drawText(allMinutes + "m", startLeft + (barWidth - valuePaint.measureText(allMinutes + "m")) / 2, valueTextY, valuePaint);
                    }
                }

                // The 1-based position is centered under the bar, with its baseline near the
                // bottom of the view.
                canvas.drawText((index + 1) + "", startLeft + (barWidth - indexPaint.measureText((index + 1) + "")) / 2, viewHeight - indexFontMetrics.bottom / 2, indexPaint);
                // Every bar advances startLeft by barWidth + barGap: entries before the last take
                // both at once, and the last adds barGap afterwards.
                int leftNum = 0;
                if (index < dataList.size() - 1) {
                    leftNum = barWidth + barGap;
                } else {
                    leftNum = barWidth;
                }
                if (index == dataList.size() - 1) {
                    leftNum = leftNum + barGap;
                }
                startLeft += leftNum;
            }
        }

        //刻度区域的白色背景
        shadowRect.top = 0;
        shadowRect.bottom = viewHeight;
        int shadowRectL = scrollX;
        shadowRect.left = shadowRectL;
        // The strip sits at scrollX, the visible left edge, and is drawn after the bars so it
        // hides any bar passing under the scale labels.
        shadowRect.right = shadowRectL + DensityUtil.dip2px(getContext(), 14);
        canvas.drawRect(shadowRect, shadowPaint);

        //绘制刻度
        int count = maxValue <= 8 ? 1 : Math.round(maxValue / 8f);
        for (int i = maxValue; i >= 0; i -= count) {
            // Each label is placed at its value's height above the zero line and offset by scrollX
            // so it stays at the visible left edge.
            canvas.drawText(i + "", 0 + strokeWidth / 2 + scrollX, coorLineY - (float) i / maxValue * chartHeight + indexFontMetrics.bottom / 2, indexPaint);
        }
    }

    /**
     * Stores the list and derives the layout. Each non-null entry adds barWidth + barGap, each
     * null entry adds barGap, and one trailing gap is removed, so three bars of 39 px with a 30 px
     * gap give 177. maxHours is the largest total in hours, and an empty list leaves contentWidth
     * at -barGap.
     */
    public void setDataList(@NonNull List<DayLearnTime> dataList) {
        this.dataList = dataList;
        new Random();
        contentWidth = 0;
        maxHours = 0;
        for (int i = 0; i <= dataList.size() - 1; i++) {
            DayLearnTime data = dataList.get(i);
            if (data != null) {
                contentWidth += barWidth + barGap;
                int currentAllTime = data.getOrdernaryMinutes() + data.getLianMaiMinutes();
                float timeInHours = Float.parseFloat(decimalFormat.format(currentAllTime / 60f));
                if (timeInHours > maxHours) {
                    maxHours = timeInHours;
                }
            } else {
                contentWidth += barGap;
            }
        }
        contentWidth = contentWidth - barGap;
        // postInvalidate schedules a redraw with the new data and may be called off the UI thread.
        postInvalidate();
    }
}
