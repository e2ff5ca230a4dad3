/*
 * A text view that always reports itself as focused, so marquee scrolling runs without real focus.
 */
package com.sy.westudy.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/**
 * 用于跑马灯的TextView，因为系统自带的TextView跑马灯，要求focus为true，而在页面中加载时又不获得焦点
 */
public class MarqueeTextView extends androidx.appcompat.widget.AppCompatTextView {
    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only this focus query is changed. Real focus and key events still go to whichever view
     * actually holds focus.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
