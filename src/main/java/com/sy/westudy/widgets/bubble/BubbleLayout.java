/*
 * Fills a white rounded box with an upward triangular arrow on its top edge, behind children laid
 * out as in any FrameLayout. The constructor turns density-scaled sizes into pixels and reserves
 * the arrow's height as top padding. setArrowPosition stores an x and requests a redraw, and
 * onDraw rebuilds and fills one Path each time.
 */
package com.sy.westudy.widgets.bubble;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Speech-bubble container: a white rounded box with an arrow on its top edge pointing up at the
 * anchor. The arrow's horizontal position (px from the left edge) is set with setArrowPosition /
 * setArrowOffset.
 */
public class BubbleLayout extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final float arrowHeight;
    private final float arrowWidth;
    private final float radius;
    /**
     * Negative means no position was set, so onDraw centres the arrow; passing a negative value
     * later brings the centring back.
     */
    private float arrowPosition = -1;

    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        arrowHeight = 8 * density;
        arrowWidth = 16 * density;
        radius = 8 * density;
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        // FrameLayout skips onDraw by default, and without this the bubble would never be painted.
        setWillNotDraw(false);
        // Pushes children down by the arrow's height so they sit inside the box and not over the
        // arrow.
        setPadding(getPaddingLeft(), getPaddingTop() + (int) arrowHeight, getPaddingRight(), getPaddingBottom());
    }

    /** Places the arrow's centre at this x (px) from the left edge. */
    public void setArrowPosition(int position) {
        arrowPosition = position;
        invalidate();
    }

    public void setArrowOffset(int offset) {
        setArrowPosition(offset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        float center = arrowPosition < 0 ? width / 2f : arrowPosition;
        // Keeps the arrow's base clear of the rounded corners. At density 2 and width 200 px,
        // radius 16 and arrowWidth 32 limit the centre to 32..168, so a position of 10 is drawn at
        // 32.
        center = Math.max(radius + arrowWidth / 2, Math.min(width - radius - arrowWidth / 2, center));
        path.reset();
        rect.set(0, arrowHeight, width, height);
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        path.moveTo(center - arrowWidth / 2, arrowHeight);
        path.lineTo(center, 0);
        path.lineTo(center + arrowWidth / 2, arrowHeight);
        path.close();
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }
}
