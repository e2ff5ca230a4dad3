/*
 * A View that fills a rectangle in one color, starting at its left edge, with a width of progress
 * pixels and the full view height. startAnimation animates progress from 0 up to its current value
 * through an ObjectAnimator bound to the "progress" property. That animator calls setProgress on
 * every frame, which invalidates and so redraws the view.
 */
package com.sy.westudy.widgets;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * 打卡进度条
 */

public class DakaProgressView extends View {
    public Paint paint;
    /**
     * Measured in pixels, not as a fraction: onDraw uses it directly as the rectangle's right
     * edge.
     */
    public float progress = 0;
    public float radius = 0;
    /**
     * OR-ing in 0xFF000000 sets the alpha byte, so the color is fully opaque.
     */
    public int color = 0xFF000000 | 6481625;

    public ObjectAnimator animator;
    public long duration = 1000;

    public DakaProgressView(Context context) {
        this(context,null);
    }

    public DakaProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public DakaProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        animator = new ObjectAnimator();
        // ObjectAnimator finds setProgress(float) through this name, so renaming that setter stops
        // the animation from drawing.
        animator.setPropertyName("progress");
        animator.setTarget(this);
    }

    public void startAnimation() {
        // The end value is the current progress, so call setProgress first. That call also draws
        // the full width once before the animation restarts at 0.
        float target = progress;
        if(animator.isRunning()) {
            // end() jumps a running animation to its final value before the new range is set.
            animator.end();
        }
        animator.setFloatValues(0, target);
        animator.setDuration(duration);
        animator.start();
    }

    public ObjectAnimator getAnimator() {
        return animator;
    }

    public float getProgress() {
        return progress;
    }

    @SuppressLint({"NewApi", "DrawAllocation"})
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setAntiAlias(true);
        paint.setColor(color);//设置paint的颜色
        paint.setStyle(Paint.Style.FILL);//设置填充样式
        paint.setStrokeWidth(1);
        //RectF(float left, float top, float right, float bottom) 构造一个新矩形来自给定坐标。
        RectF rect =new RectF(0, 0, progress, getHeight());
        canvas.drawRect(rect, paint);//绘制矩形
    }

    public void setColor(int color) {
        this.color = color;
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
