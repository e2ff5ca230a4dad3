// Stand-in for MPAndroidChart (not served on Maven Central): ready-made colour palettes (own picks: soft, bright, strong, sea, muted, Material).
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {
    /**
     * These palettes use this stub's own colours rather than the library's, so charts built with
     * them look different from ones drawn by MPAndroidChart.
     */
    public static final int[] VORDIPLOM_COLORS = {
        Color.parseColor("#B5E8A0"), Color.parseColor("#FFF1A6"), Color.parseColor("#FFCFA0"),
        Color.parseColor("#A6E3F5"), Color.parseColor("#F7A8B8")
    };
    public static final int[] JOYFUL_COLORS = {
        Color.parseColor("#E0407A"), Color.parseColor("#FF9800"), Color.parseColor("#FFE94D"),
        Color.parseColor("#5CB85C"), Color.parseColor("#29B6F6")
    };
    public static final int[] COLORFUL_COLORS = {
        Color.parseColor("#B71C4A"), Color.parseColor("#F4511E"), Color.parseColor("#F9C800"),
        Color.parseColor("#558B2F"), Color.parseColor("#8D5524")
    };
    public static final int[] LIBERTY_COLORS = {
        Color.parseColor("#D4F5F2"), Color.parseColor("#9FD9D6"), Color.parseColor("#7FB5BD"),
        Color.parseColor("#5E9EA0"), Color.parseColor("#1F6F8B")
    };
    public static final int[] PASTEL_COLORS = {
        Color.parseColor("#4A5F8A"), Color.parseColor("#9AAE80"), Color.parseColor("#D8BCA4"),
        Color.parseColor("#C08A8A"), Color.parseColor("#A8385A")
    };
    public static final int[] MATERIAL_COLORS = {
        Color.parseColor("#4CAF50"), Color.parseColor("#FFC107"), Color.parseColor("#F44336"),
        Color.parseColor("#2196F3")
    };

    /** The Android "holo blue" (android.R.color.holo_blue_light). */
    public static int getHoloBlue() {
        return Color.parseColor("#33B5E5");
    }
}
