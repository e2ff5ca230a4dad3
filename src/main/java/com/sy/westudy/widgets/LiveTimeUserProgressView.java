/*
 * Draws a pill-shaped progress fill whose width in pixels equals the progress value, overlaid with
 * diagonal stripes once it is wide enough. An ObjectAnimator bound to the "progress" property
 * drives setProgress, which redraws the view. Callers set the animator's values and timing through
 * getAnimator.
 */
package com.sy.westudy.widgets;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.util.DensityUtil;

public class LiveTimeUserProgressView extends View {

    private Paint fillPaint;
    private Paint linePaint;
    /**
     * Width of the filled area in pixels, not a fraction. Values past the view width are drawn and
     * clipped.
     */
    private float progress = 0;
    private ObjectAnimator animator;
    private float radius = 0f;
    private long duration = 1000;
    private int color = Color.parseColor("#FFDD00");
    private int lineColor = Color.parseColor("#40FFFFFF");

    public LiveTimeUserProgressView(Context context) {
        this(context, null);
    }

    public LiveTimeUserProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveTimeUserProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setAntiAlias(true); //去锯齿
        fillPaint.setColor(color);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(1);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setAntiAlias(true); //去锯齿
        linePaint.setColor(lineColor);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeWidth(DensityUtil.dp2px(getContext(), 4));

        // Targeting the "progress" property makes the animator call setProgress on each frame. The
        // animator has no values yet, so the caller must supply them before start.
        animator = new ObjectAnimator();
        animator.setPropertyName("progress");
        animator.setTarget(this);
    }

    public ObjectAnimator getAnimator() {
        return animator;
    }

    public float getProgress() {
        return progress;
    }

    @SuppressLint({"NewApi", "DrawAllocation"})
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The corner radius is half the height, using integer division, so the ends of the fill
        // are round.
        canvas.drawRoundRect(new RectF(0, 0, progress, getHeight()), getHeight() / 2, getHeight() / 2, fillPaint);
        int lineWidth = DensityUtil.dp2px(getContext(),16);
        // This counts the 16 dp stripe slots that fit after a 10 dp margin on each side, and the
        // cast truncates. For example, at density 2 with progress 200 px, (200 − 40) / 32 gives 5
        // stripes. When progress is 40 px or less, no stripes are drawn.
        int count = (int) ((progress - 2 * DensityUtil.dp2px(getContext(),10)) / lineWidth);
        if(count <= 0) return;
        int lineGap = DensityUtil.dp2px(getContext(),4);
        for (int i = 0; i < count; i++) {
            canvas.save();
            canvas.translate(DensityUtil.dp2px(getContext(),10) + i * lineWidth, 0);
            // Each stripe rises from the bottom-left of its slot to the top-right, inset 4 dp on
            // each side. The save/restore pair keeps each translation local to one stripe.
            canvas.drawLine(lineGap, getHeight(), lineWidth - lineGap, 0, linePaint);
            canvas.restore();
        }
    }

    public void setColor(int color) {
        this.color = color;
        // The paint is updated as well as the field, since onDraw reads only the paint.
        fillPaint.setColor(color);
        invalidate();
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }
}
