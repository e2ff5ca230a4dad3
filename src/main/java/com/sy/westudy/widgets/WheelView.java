/*
 * Keeps a list of strings and an index into it, turns vertical drags into index steps and paints
 * the rows around that index on every draw. onTouchEvent moves selectedIndex a whole item at a
 * time and keeps only the leftover pixels in dragOffset, which onDraw adds to every row; releasing
 * drops the leftover, so the selected row returns to the centre. Row height comes from the text
 * size alone, so the text size and offset together set the measured height.
 */
package com.sy.westudy.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Vertical picker wheel of text items: the selected item sits in the middle, {@code offset} items
 * show above and below it, dragging scrolls and the nearest item snaps into the middle. Without
 * cycling the first and last items are the ends.
 */
public class WheelView extends View {

    private final List<String> items = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Rows shown on each side of the selected one; setOffset clamps it to zero or more.
     */
    private int offset = 1;
    /**
     * A valid index whenever items is non-empty: setItems resets it to 0, and steps either stop at
     * the ends or wrap around.
     */
    private int selectedIndex;
    /**
     * True makes the ends stop the wheel; false makes indices wrap modulo the item count.
     */
    private boolean cycleDisable = true;
    private int textColor = Color.BLACK;
    private LineConfig lineConfig = new LineConfig();
    /** Current drag distance in pixels from the selected item (positive = dragged down). */
    private float dragOffset;
    /**
     * Pointer y from the previous touch event, so each move adds only the distance covered since
     * then.
     */
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(sp(16));
        linePaint.setStrokeWidth(dp(1));
    }

    /**
     * Replaces the whole list and resets the selection to the first item; an empty array leaves a
     * wheel that draws nothing and ignores touches.
     */
    public void setItems(String[] items) {
        this.items.clear();
        this.items.addAll(Arrays.asList(items));
        selectedIndex = 0;
        requestLayout();
        invalidate();
    }

    public void setOffset(int offset) {
        this.offset = Math.max(0, offset);
        requestLayout();
        invalidate();
    }

    /** Selects the item equal to the given text; an unknown text keeps the current selection. */
    public void setSelectedItem(String item) {
        // indexOf returns the first match, so when texts are duplicated the earliest one is
        // selected.
        int index = items.indexOf(item);
        if (index >= 0) {
            selectedIndex = index;
            invalidate();
        }
    }

    public String getSelectedItem() {
        // Null when the list is empty.
        return items.isEmpty() ? null : items.get(selectedIndex);
    }

    public void setCycleDisable(boolean cycleDisable) {
        // No redraw is requested here; the new mode shows on the next draw.
        this.cycleDisable = cycleDisable;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    /** Text size in sp. */
    public void setTextSize(float textSize) {
        // Converted to pixels; requestLayout is needed because the row height, and with it the
        // measured height, follows the text size.
        paint.setTextSize(sp(textSize));
        requestLayout();
        invalidate();
    }

    /**
     * Must not be null: onDraw reads its fields on every draw.
     */
    public void setLineConfig(LineConfig lineConfig) {
        this.lineConfig = lineConfig;
        invalidate();
    }

    private float itemHeight() {
        // Row height is 2.2 times the text size in pixels, e.g. 16sp at density 2 and font scale 1
        // gives 32px text and 70.4px rows.
        return paint.getTextSize() * 2.2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Room for the selected row plus offset rows on each side: offset 1 with 70.4px rows gives
        // (int) 211.2 = 211px, which resolveSize then limits or replaces according to the parent's
        // spec.
        int height = (int) (itemHeight() * (offset * 2 + 1));
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (items.isEmpty()) {
            return;
        }
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Shifting by half of ascent plus descent puts the text's visual middle, not its baseline,
        // on the row's y.
        float baseline = -(fm.ascent + fm.descent) / 2f;
        // One extra row past offset on each side, so a row sliding in during a drag is already
        // painted.
        for (int i = -offset - 1; i <= offset + 1; i++) {
            int index = selectedIndex + i;
            if (cycleDisable) {
                if (index < 0 || index >= items.size()) {
                    continue;
                }
            } else {
                // The double modulo keeps negative indices in range: index -2 with 5 items gives
                // (-2 + 5) % 5 = 3. With few items the same text can appear in several rows.
                index = ((index % items.size()) + items.size()) % items.size();
            }
            float y = centerY + i * h + dragOffset;
            // Fraction of the way to the fade limit of offset + 1 rows, capped at 1; with offset 1
            // and no drag the neighbouring row gets 0.5 and alpha 165, the centre row 255 and the
            // farthest rows 76.
            float distance = Math.min(1f, Math.abs(y - centerY) / (h * (offset + 1)));
            // setColor also sets alpha from the colour, so it has to come before setAlpha or the
            // fade is lost.
            paint.setColor(textColor);
            paint.setAlpha((int) (255 * (1f - distance * 0.7f)));
            canvas.drawText(items.get(index), centerX, y + baseline, paint);
        }
        if (lineConfig.visible) {
            linePaint.setColor(lineConfig.color);
            // The two lines frame the centre row, half a row above and below the middle.
            canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, linePaint);
            canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops a scrolling parent from taking over the gesture; returning true keeps the
                // following move and up events coming to this view.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset += event.getY() - lastY;
                lastY = event.getY();
                // Dragging down past half a row brings the previous item to the centre, so the
                // index steps back and one row of pixels is taken off; with h = 70 a drag of 100
                // leaves one step and 30px, while a fast drag of 200 steps three times and ends at
                // -10.
                float h = itemHeight();
                // every full item dragged moves the selection by one
                while (dragOffset > h / 2 && canMove(-1)) {
                    selectedIndex = step(-1);
                    dragOffset -= h;
                }
                while (dragOffset < -h / 2 && canMove(1)) {
                    selectedIndex = step(1);
                    dragOffset += h;
                }
                // Clamping to half a row means that, at an end with cycling off, the wheel can be
                // pulled only half a row further.
                dragOffset = Math.max(-h / 2, Math.min(h / 2, dragOffset));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Dropping the leftover snaps the selected row back to the centre with no
                // animation; the selection itself already changed during the moves.
                dragOffset = 0;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private boolean canMove(int delta) {
        int index = selectedIndex + delta;
        // With cycling on every step is allowed; otherwise only steps that stay inside the list.
        return !cycleDisable || (index >= 0 && index < items.size());
    }

    private int step(int delta) {
        int index = selectedIndex + delta;
        // When cycling, wraps with the same double modulo as onDraw, e.g. stepping back from 0
        // among 5 items gives 4.
        return cycleDisable ? index : ((index % items.size()) + items.size()) % items.size();
    }

    private float sp(float value) {
        // Uses this view's display metrics, so the result follows the screen density and, for sp,
        // the user's font scale.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** Divider lines above and below the selected item. */
    public static class LineConfig {
        /**
         * Read on every draw; changing it through setVisible on a config that is already set shows
         * only after the next redraw.
         */
        private boolean visible = true;
        private int color = 0xFFDDDDDD;

        public void setVisible(boolean visible) {
            this.visible = visible;
        }
    }
}
