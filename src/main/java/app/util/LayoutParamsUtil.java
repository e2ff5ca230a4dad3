/*
 * Builds FrameLayout params that are half the screen width wide, with a fixed dp height chosen
 * either by an input type code or by a text-keyboard flag. Heights are converted to pixels through
 * DensityUtil.dpToPx.
 */
package app.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

public class LayoutParamsUtil {

    /**
     * Type 0 returns null, and the caller must handle that. Types 1 and 2 give a height of 240 dp,
     * and any other value gives 180 dp. On a 1080 px wide screen the width is 540 px.
     */
    public static FrameLayout.LayoutParams createLayoutParamsForType(Context context, int inputType) {
        FrameLayout.LayoutParams layoutParams = null;
        switch (inputType) {
            case 0:
                break;
            case 1:
                DisplayMetrics display2 = context.getResources().getDisplayMetrics();
                layoutParams = new FrameLayout.LayoutParams(display2.widthPixels / 2, DensityUtil.dpToPx(context, 240.0F));
                break;
            case 2:
                DisplayMetrics display4 = context.getResources().getDisplayMetrics();
                layoutParams = new FrameLayout.LayoutParams(display4.widthPixels / 2, DensityUtil.dpToPx(context, 240.0F));
                break;
            default:
                DisplayMetrics display5 = context.getResources().getDisplayMetrics();
                layoutParams = new FrameLayout.LayoutParams(display5.widthPixels / 2, DensityUtil.dpToPx(context, 180.0F));
                break;
        }
        return layoutParams;
    }

    /**
     * 根据键盘状态生成对应的布局参数
     *
     * @param isTextKeyboard 是否是文本键盘
     */
    public static FrameLayout.LayoutParams createLayoutParams(Context context, boolean isTextKeyboard) {
        FrameLayout.LayoutParams layoutParams = null;
        // Text keyboards get 220 dp of height and others get 180 dp. The width uses integer
        // division, so a 1081 px wide screen gives 540 px.
        if (isTextKeyboard) {
            DisplayMetrics display = context.getResources().getDisplayMetrics();
            layoutParams = new FrameLayout.LayoutParams(display.widthPixels / 2, DensityUtil.dpToPx(context, 220.0F));
        } else {
            DisplayMetrics display = context.getResources().getDisplayMetrics();
            layoutParams = new FrameLayout.LayoutParams(display.widthPixels / 2, DensityUtil.dpToPx(context, 180.0F));
        }
        return layoutParams;
    }
}
