/*
 * A FrameLayout that lays itself and its children out as a square whose side equals the width it
 * is given.
 */
package com.sy.westudy.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareItemLayout extends FrameLayout {

    public SquareItemLayout(Context context) {
        super(context);
    }

    public SquareItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);//设置H=w
        // Both dimensions receive the same exact width spec, so a 300 px wide slot yields a 300 by
        // 300 layout whatever the height spec says. With an unspecified width, getDefaultSize
        // returns 0 and the square collapses to 0.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
