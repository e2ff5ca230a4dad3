/*
 * Paints its whole area in one colour except a centred round hole. onDraw rebuilds a single reused
 * path from the current width and height on every draw, so size changes need no extra handling.
 * setMaskColor stores the colour and requests a redraw. The paint and path are fields, so drawing
 * allocates nothing.
 */
package com.sy.westudy.user.activity.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Overlay of the face check: fills the view with the mask colour except a round window in the
 * centre, through which the camera preview shows.
 */
public class CircularMaskView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * White until setMaskColor is called. The constructors ignore attrs, so a layout cannot set
     * it.
     */
    private int maskColor = Color.WHITE;

    public CircularMaskView(Context context) {
        super(context);
    }

    public CircularMaskView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularMaskView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaskColor(int color) {
        maskColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        path.reset();
        // With EVEN_ODD, points inside both the rectangle and the circle count as outside, so the
        // hole stays unpainted.
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, width, height, Path.Direction.CW);
        // The radius is 40% of the shorter side. A 1000 by 600 view gets a radius of 240, a
        // 480-wide hole centred at (500, 300).
        path.addCircle(width / 2f, height / 2f, Math.min(width, height) * 0.4f, Path.Direction.CW);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(maskColor);
        canvas.drawPath(path, paint);
    }
}
