/*
 * A horizontal slider for choosing a number of minutes between minTime and maxTime. It draws a
 * grey track with a dark part up to a bitmap thumb, both bounds as labels, and a dark box above
 * the thumb showing the chosen value. onMeasure fixes the height and textHeight, and onLayout
 * derives the track start, end and length from the padding and thumb size. Touches move thumbX,
 * and onDraw turns thumbX into realTime snapped down to timeStep. setProgress places the thumb by
 * percentage and waits for layout if the track has no length yet.
 */
package com.sy.westudy.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import app.util.DensityUtil;

import com.sy.sgxy.R;

public class TimeChooseProgressView extends View {

    //定义画笔
    public Paint trackPaint, progressPaint;
    public Paint thumbPaint;
    public Paint textPaint,thumbTextPaint;
    public Paint bitmapPaint;
    //文本的高度
    public int textHeight;
    //定义滑块宽的一半
    public int thumbHalfWidth;
    //定义滑块
    public Bitmap thumbBitmap;
    //定义滑块的位置
    public float thumbX;
    //定义进度条起点
    public int trackStart;
    //定义进度条终点
    public int trackEdnPadding;
    //定义view的宽高
    public int viewWidth, viewHeight;
    //定义进度条长度(从进度条起点到进度条重点)
    public float trackLength;
    //外部监听器
    public OnProgressListener progressListener;
    //布局前设置的进度，布局后再应用
    private int pendingProgress = -1;
    /**
     * 最小值
     */
    public int minTime;
    /**
     * 最大值
     */
    public int maxTime;
    //步骤
    public int timeStep = 5;
    /**
     * 文字框宽度
     */
    public int labelWidth;
    /**
     * 文字框画笔
     */
    public Paint labelPaint;

    public TimeChooseProgressView(Context context) {
        this(context, null);
    }

    public TimeChooseProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeChooseProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
        initBitmap();
    }

    /**
     * 初始化画笔
     */
    public final void initPaints() {
        trackPaint = new Paint();
        trackPaint.setColor(Color.parseColor("#F6F6F6"));
        trackPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        trackPaint.setAntiAlias(true);
        //设置画笔形状：圆。设置后线段会有弧度。
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setStrokeWidth(DensityUtil.dp2px(getContext(), 5.0f));

        progressPaint = new Paint();
        progressPaint.setColor(Color.parseColor("#3C3C3C"));
        progressPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(DensityUtil.dp2px(getContext(), 5.0f));

        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);
        thumbPaint.setColor(Color.parseColor("#fafafa"));
        thumbPaint.setShadowLayer(DensityUtil.dp2px(getContext(), 3.0f), 0.0f, 0.0f, Color.parseColor("#38000000"));
        thumbPaint.setStyle(Paint.Style.FILL);


        bitmapPaint = new Paint();
        //设置抗锯齿
        bitmapPaint.setAntiAlias(true);
        //设置滤镜
        bitmapPaint.setFilterBitmap(true);
        //设置抖动，防抖
        bitmapPaint.setDither(true);

        textPaint = new Paint();
        textPaint.setColor(Color.parseColor("#3C3C3C"));
        textPaint.setAntiAlias(true);
        textPaint.setTextSize( DensityUtil.dp2px(getContext(), 12.0f));
        textPaint.setTextAlign(Paint.Align.CENTER);

        thumbTextPaint = new Paint();
        thumbTextPaint.setColor(Color.WHITE);
        thumbTextPaint.setAntiAlias(true);
        thumbTextPaint.setTextSize( DensityUtil.dp2px(getContext(), 12.0f));
        thumbTextPaint.setTextAlign(Paint.Align.CENTER);

        // Measured once during construction from whatever maxTime holds then; setMaxTime does not
        // remeasure it.
        labelWidth = (int) thumbTextPaint.measureText(maxTime+"min");
        labelPaint = new Paint();
        labelPaint.setColor(Color.parseColor("#3C3C3C"));
        labelPaint.setAntiAlias(true);

    }

    /**
     * 初始化位图资源
     */
    public final void initBitmap(){
        // The thumb's half width sets the minimum track insets in onLayout and part of the
        // measured height, so the bitmap is decoded in the constructor before any measure.
        thumbBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.time_point);
        //将滑块的宽长除以2
        thumbHalfWidth = thumbBitmap.getWidth() / 2;
    }

    /**
     * 限制当期x在起点与重点之间
     */
    public final void clampThumbX(){
        // Keeps thumbX within trackStart to viewWidth - trackEdnPadding; before the first layout
        // both bounds are 0, so the thumb is pinned to 0.
        if (thumbX  < trackStart){
            thumbX = trackStart;
        }else if (thumbX > viewWidth - trackEdnPadding){
            thumbX = viewWidth - trackEdnPadding;
        }

    }
    /**
     * Written by onDraw, so it reflects the thumb position at the last drawn frame, not a touch
     * that has not been drawn yet.
     */
    public int realTime;
    public int getRealTime() {
        return realTime;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //画数字
        canvas.drawText(minTime+"min", trackStart+30, textHeight*2, textPaint);
        canvas.drawText(maxTime+"min", (viewWidth - trackEdnPadding)-30, textHeight*2, textPaint);
        canvas.drawLine(trackStart,viewHeight/2,viewWidth - trackEdnPadding,viewHeight/2,trackPaint);
        canvas.drawLine(trackStart, viewHeight/2, thumbX,viewHeight/2, progressPaint);

        //根据当前所在的点获取进度条的进度值。
        float fraction = (thumbX - trackStart) / trackLength;
        // Example: trackStart 20, trackLength 200, minTime 10, maxTime 60 and thumbX 124 give
        // fraction 0.52 and 10 + (int)(50 * 0.52) = 36. The step of 5 then snaps this down to 35
        // by integer division.
        realTime = minTime + (int)((maxTime - minTime) * fraction);
        realTime = realTime/timeStep * timeStep;
        canvas.drawBitmap(thumbBitmap,thumbX - thumbHalfWidth, getHeight()/2 - thumbHalfWidth,bitmapPaint);
        //画方框
        canvas.drawRect(thumbX - labelWidth/2 - DensityUtil.dp2px(getContext(), 10.0f),getPaddingTop(),thumbX + labelWidth/2 + DensityUtil.dp2px(getContext(), 10.0f),getPaddingTop()+textHeight+thumbTextPaint.descent(),labelPaint);
        canvas.drawText(realTime+"min", thumbX, (float) textHeight, thumbTextPaint);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getWidth();
        viewHeight = getHeight();
        //设置轨迹起点
        trackStart = getPaddingLeft();
        // The track is inset by at least half the thumb width, so the bitmap centred on thumbX
        // never runs past either edge.
        if (getPaddingLeft() < thumbHalfWidth){
            trackStart = thumbHalfWidth;
        }
        //设置轨迹终点
        trackEdnPadding = getPaddingRight();
        if (getPaddingRight() < thumbHalfWidth){
            //thumb滑动的距离，它在起点是距离左边的距离thumbX为thumbHalfWidth
            trackEdnPadding = thumbHalfWidth;
        }
        //限制当期x在起点与重点之间
        clampThumbX();
        //获取滑动长度
        trackLength = viewWidth - trackStart - trackEdnPadding;
        // pendingProgress is cleared before the call, so if the track still has no length,
        // setProgress just stores the value again for the next layout.
        if (pendingProgress >= 0) {
            int progress = pendingProgress;
            pendingProgress = -1;
            setProgress(progress);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // textHeight is set only here and onDraw uses it for the label positions, so drawing
        // relies on a measure pass having run.
        textHeight = (int)(textPaint.descent()-textPaint.ascent());
        // Height covers the thumb width, 2 dp above and below it, and room for four text heights;
        // resolveSize then fits it to the parent's constraint.
        int height = thumbHalfWidth * 2 +  DensityUtil.dp2px(getContext(), 2.0f) * 2 + textHeight*4;
        setMeasuredDimension(width,resolveSize(height,heightMeasureSpec));
    }

    /**
     * 设置进度值
     */
    public void setProgress(int progress){
        // Progress is a percentage clamped to 0..100; before layout trackLength is 0, so the value
        // is kept and applied in onLayout.
        progress = Math.max(0, Math.min(100, progress));
        clampThumbX();
        if (trackLength <= 0) {
            pendingProgress = progress;
            return;
        }
        // With trackStart 20, trackLength 200 and progress 25, thumbX becomes 70; because progress
        // is at most 100, the result never passes the track end.
        thumbX =  (progress * trackLength ) / 100 + trackStart;
        invalidate();
    }

    /**
     * 设置滑动监听器回调
     */
    public void setOnProgressListener(OnProgressListener listener){
        this.progressListener = listener;
    }

    /**
     * 处理事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int  action = event.getAction();
        switch (action){
            // Returning true on down claims the gesture so the following moves reach this view; up
            // and cancel fall through to the View default.
            case MotionEvent.ACTION_DOWN:
                //按下
                setMotionProgress(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                //移动
                setMotionProgress(event);
                return true;
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 滑动监听
     */
    private void setMotionProgress(MotionEvent event) {
        // The x position is cut to whole pixels and clamped; realTime only changes once the
        // invalidated view draws.
        thumbX = (int)event.getX();
        clampThumbX();
        invalidate();
    }

    public void setTimeStep(int timeStep) {
        this.timeStep = timeStep;
    }

    /**
     * The bounds are read on each draw, so new values show at the next redraw; nothing here
     * invalidates.
     */
    public void setMaxTime(int maxTime) {
        this.maxTime = maxTime;
    }

    public void setMinTime(int minTime) {
        this.minTime = minTime;
    }

    //自定义滑动监听器
    public interface OnProgressListener{

    }
}
