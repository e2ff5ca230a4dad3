/*
 * Draws a single stroked circle in the view centre and animates it outward like a ripple while the
 * whole view fades. An ObjectAnimator on the waveRadius property drives the radius through
 * setWaveRadius and getWaveRadius. startWave plays it together with an alpha animator in a fresh
 * AnimatorSet, with both repeating forever. Set the initial radius, the target radius and the
 * duration before calling startWave.
 */
package com.sy.westudy.widgets;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * 涟漪动画
 *
 */
public class SpreadWaveView extends View{

    public float initRadius;
    public float currentRadius;
    public int duration;
    public Paint paint;

    public ObjectAnimator radiusAnimator;
    public ObjectAnimator alphaAnimator;
    public AnimatorSet animatorSet;

    public SpreadWaveView(Context context) {
        this(context, null);
    }

    public SpreadWaveView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpreadWaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimators();
    }

    public final void initAnimators() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#4B9655"));
        //仅仅绘制一个空心圆
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);

        //透明度的渐变动画
        alphaAnimator = ObjectAnimator.ofFloat(this,"alpha",1f,0.1f);
        alphaAnimator.setRepeatMode(ValueAnimator.RESTART);
        alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);

        animatorSet = new AnimatorSet();

        // Its values are set in startWave, because the start and end radii are only known once the
        // setters have been called.
        radiusAnimator = new ObjectAnimator();
        radiusAnimator.setPropertyName("waveRadius");
        radiusAnimator.setTarget(this);
    }

    public void startWave(){
        // The end value is whatever currentRadius holds at this moment, normally the value last
        // given to setWaveRadius; initRadius is the start.
        radiusAnimator.setFloatValues(initRadius, currentRadius);
        radiusAnimator.setRepeatMode(ValueAnimator.RESTART);
        radiusAnimator.setRepeatCount(ValueAnimator.INFINITE);   //设置为不断播放的效果
        // Ending the previous set first stops it from driving the same two animators alongside the
        // new set.
        if (animatorSet.isRunning()) {
            animatorSet.end();  //动画停止
        }
        animatorSet = new AnimatorSet();   //重新初始化动画
        animatorSet.playTogether(radiusAnimator, alphaAnimator);   //同时播放透明度以及半径的动画
        animatorSet.setStartDelay(500);  //延迟500毫秒播放
        // The set's duration is applied to both child animators, so duration must be set
        // beforehand; otherwise it stays 0.
        animatorSet.setDuration(duration);
        animatorSet.start();
    }

    //通过自定义属性waveRadius选取水波的半径
    public float getWaveRadius(){
        return currentRadius;
    }
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, currentRadius, paint);
    }

    /****************************WaveView的属性******************************************/

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setInitRadius(float initRadius) {
        this.initRadius = initRadius;
    }

    /**
     * Reached on each animation frame through the waveRadius property; invalidate makes onDraw
     * repaint the circle at the new size.
     */
    public void setWaveRadius(float radius){
        currentRadius = radius;
        invalidate();
    }
}
