/*
 * Starts endlessly repeating property animations on a view: pulseScale swings X and Y scale
 * between a given factor and full size, and shakeRotate dips and grows the scale while wobbling
 * the rotation. Both return without effect for a null view. Neither keeps or returns its animator,
 * so nothing here can stop one; the view keeps animating until something else cancels it.
 */
package app.util;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;

public class ViewAnimations {
    /**
     * maxReductionPercent is a scale factor: with 0.9 the view starts at 90% size, reaches 100% at
     * mid-cycle and returns to 90% every duration milliseconds.
     */
    public static void pulseScale(View viewToPulse, float maxReductionPercent, float upPercent, long duration) {
        if (viewToPulse == null) return;

        ObjectAnimator scaleAnim = ObjectAnimator.ofPropertyValuesHolder(viewToPulse, // 设置作用的View
                // 设置属性动画（PropertyValuesHolder）
                PropertyValuesHolder.ofKeyframe(View.SCALE_X, // 设置作用的属性
                        Keyframe.ofFloat(0f, maxReductionPercent),
                        Keyframe.ofFloat(0.5f, 1f),
                        Keyframe.ofFloat(1f, maxReductionPercent)),
                PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                        Keyframe.ofFloat(0f, maxReductionPercent),
                        Keyframe.ofFloat(0.5f, 1f),
                        Keyframe.ofFloat(1f, maxReductionPercent)));
        scaleAnim.setDuration(duration); // 设置一次动画时长
        // INFINITE repeats in RESTART mode by default, which is seamless here because the first
        // and last keyframes match.
        scaleAnim.setRepeatCount(ValueAnimator.INFINITE); // 设置动画重复次数（无限）
        scaleAnim.start();

    }

    /**
     * Scale runs 1, then scaleMinPercent at a quarter, then scaleMaxPercent held from half to
     * three quarters, then 1; with duration 1000 the view is smallest at 250 ms.
     */
    public static void shakeRotate(View viewToShake, float scaleMinPercent, float scaleMaxPercent,float maxAngle, long duration) {
        // 设置viewToShake所需要操作的视图

        if (viewToShake == null) return;
        // 设置动画
        PropertyValuesHolder animatorX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0f, 1f), // 原始大小
                Keyframe.ofFloat(1f / 4f, scaleMinPercent),
                Keyframe.ofFloat(2f / 4f, scaleMaxPercent),
                Keyframe.ofFloat(3f / 4f, scaleMaxPercent),
                Keyframe.ofFloat(1f, 1f)); // 原始大小

        PropertyValuesHolder animatorY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0f, 1f), // 原始大小
                Keyframe.ofFloat(1f / 4f, scaleMinPercent),
                Keyframe.ofFloat(2f / 4f, scaleMaxPercent),
                Keyframe.ofFloat(3f / 4f, scaleMaxPercent),
                Keyframe.ofFloat(1f, 1f)); // 原始大小

        // Rotation flips sign every tenth of the cycle, giving nine swings: with duration 1000 and
        // maxAngle 10 it reaches -10° at 100 ms and +10° at 200 ms, and is back at 0° at 1000 ms.
        PropertyValuesHolder animatorRotate = PropertyValuesHolder.ofKeyframe(View.ROTATION, // 设置作用效果为旋转
                Keyframe.ofFloat(0f, 0f), // 初始角度为0
                Keyframe.ofFloat(0.1f, -maxAngle), // 摇晃
                Keyframe.ofFloat(0.2f, maxAngle), // 摇晃
                Keyframe.ofFloat(0.3f, -maxAngle), // 摇晃
                Keyframe.ofFloat(0.4f, maxAngle), // 摇晃
                Keyframe.ofFloat(0.5f, -maxAngle), // 摇晃
                Keyframe.ofFloat(0.6f, maxAngle), // 摇晃
                Keyframe.ofFloat(0.7f, -maxAngle), // 摇晃
                Keyframe.ofFloat(0.8f, maxAngle), // 摇晃
                Keyframe.ofFloat(0.9f, -maxAngle), // 摇晃
                Keyframe.ofFloat(1f, 0f)); // 回到原点
        ObjectAnimator scaleAnim = ObjectAnimator.ofPropertyValuesHolder(viewToShake, // 设置作用的View
                animatorX, // 传入属性值
                animatorY,
                animatorRotate
        );
        // Duration covers the whole keyframe cycle, so the rotation changes direction every
        // duration/10 ms while the scale steps every duration/4 ms.
        scaleAnim.setDuration(duration); // 设置一次动画时长
        scaleAnim.setRepeatCount(ValueAnimator.INFINITE); // 设置动画重复次数（无限）
        scaleAnim.start();
    }
}
