/*
 * Replaces a range of text with one block: getSize reserves its width and draw paints it with the
 * same width formula, so the space laid out and the pill drawn always match.
 */
package com.sy.westudy.widgets;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * Draws its text on a rounded rectangle: background colour, corner radius (px), rectangle height
 * (px, centred on the text line) and text colour.
 */
public class RoundBackgroundSpan extends ReplacementSpan {
    private final int bgColor;
    private final int radius;
    private final int height;
    private final int textColor;

    public RoundBackgroundSpan(int bgColor, int radius, int height, int textColor) {
        this.bgColor = bgColor;
        this.radius = radius;
        this.height = height;
        this.textColor = textColor;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Text width plus one radius of padding on each side, e.g. 40px of text with radius 8
        // reserves 56px; fm is left unchanged, so the line height stays as it was.
        return (int) (paint.measureText(text, start, end) + 2 * radius);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int oldColor = paint.getColor();
        float width = paint.measureText(text, start, end) + 2 * radius;
        float centerY = (top + bottom) / 2f;
        // Centred between the line's top and bottom rather than on the baseline; a height taller
        // than the line extends past both edges.
        RectF rect = new RectF(x, centerY - height / 2f, x + width, centerY + height / 2f);
        paint.setColor(bgColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(textColor);
        // Text starts one radius in from the left edge and keeps the line's own baseline y.
        canvas.drawText(text, start, end, x + radius, y, paint);
        // Restores the caller's colour, because the same Paint goes on to draw the rest of the
        // text.
        paint.setColor(oldColor);
    }
}
