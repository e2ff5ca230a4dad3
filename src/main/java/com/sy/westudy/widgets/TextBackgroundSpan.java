/*
 * Replaces a text range with its own drawing: getSize measures the text at a fixed size and stores
 * the width, and draw reuses that width to paint a coloured strip of verticalPadding height near
 * the line bottom, then draws the text centred vertically in the line.
 */
package com.sy.westudy.widgets;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TextBackgroundSpan extends ReplacementSpan {
    /**
     * Written only by getSize and read by draw, so draw relies on the layout having measured
     * first; before that it is 0 and the strip has no width.
     */
    public int textWidth;
    public int backgroundColor;
    public int textColor;
    public float textSize;
    public int verticalPadding;

    public TextBackgroundSpan(int backgroundColor, int verticalPadding, float textSize, int textColor) {
        super();
        this.backgroundColor = backgroundColor;
        this.verticalPadding = verticalPadding;
        this.textSize = textSize;
        this.textColor = textColor;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        //重置textSize
        paint.setTextSize(textSize);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        //设置背景颜色
        paint.setColor(backgroundColor);
        // Strip ends at the line bottom minus the gap between descent and bottom; e.g. bottom=60,
        // gap 2, padding 10 spans y 48 to 58.
        canvas.drawRect(new RectF(x, bottom - (fontMetrics.bottom - fontMetrics.descent) - verticalPadding,
                x + textWidth, bottom - (fontMetrics.bottom - fontMetrics.descent)), paint);
        //设置文字颜色
        paint.setColor(textColor);
        //画文字
        canvas.drawText(text, start, end, x,
                (top + bottom) / 2.0F - (fontMetrics.bottom - fontMetrics.top) / 2.0F - fontMetrics.top, paint);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        // Sets the size on the passed paint before measuring so width matches what draw paints; fm
        // is left untouched.
        paint.setTextSize(textSize);
        textWidth = (int) paint.measureText(text, start, end);
        return textWidth;
    }
}
