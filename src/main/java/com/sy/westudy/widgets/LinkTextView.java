/*
 * A text view whose touch handling can report only link taps as handled, paired with a
 * LinkMovementMethod subclass that dispatches taps on ClickableSpans. onTouchEvent clears
 * linkClicked, lets the superclass run the view's movement method, and, when consumeLinkClick is
 * true, returns only whether a link was hit. Touches on plain text can then pass through to parent
 * views. When LinkTouchMethod is the movement method, it sets that flag on ACTION_DOWN or
 * ACTION_UP over a span.
 */
package com.sy.westudy.widgets;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class LinkTextView extends AppCompatTextView {

    /**
     * Cleared at the start of every touch event and set to true by LinkTouchMethod during
     * super.onTouchEvent when the touch lands on a link.
     */
    public boolean linkClicked;
    public boolean consumeLinkClick = true;

    public LinkTextView(Context context) {
        super(context);
    }

    public LinkTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        this.linkClicked = false;
        boolean result = super.onTouchEvent(event);
        if (this.consumeLinkClick) {
            // With consumeLinkClick true (the default), the superclass's return value is replaced,
            // so only link hits count as handled.
            result = linkClicked;
        }
        return result;
    }

    public static class LinkTouchMethod extends LinkMovementMethod {

        public static LinkTouchMethod instance;

        /**
         * Created lazily on the first call and the same instance is returned after that.
         */
        public static LinkTouchMethod getInstance() {
            if (instance == null)
                instance = new LinkTouchMethod();
            return instance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP ||
                    action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Turns view coordinates into layout coordinates by subtracting padding and adding
                // scroll. For example, a tap at x=50 with 16 px total left padding and no scroll
                // maps to layout x=34.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                // Zero-width query at the touched character offset. If several spans overlap
                // there, only the first one returned is used.
                ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

                if (link.length != 0) {
                    // UP fires the span's onClick, while DOWN only selects the span's text range
                    // as visual feedback.
                    if (action == MotionEvent.ACTION_UP) {
                        link[0].onClick(widget);
                    } else if (action == MotionEvent.ACTION_DOWN) {
                        Selection.setSelection(buffer,
                                buffer.getSpanStart(link[0]),
                                buffer.getSpanEnd(link[0]));
                    }
                    if (widget instanceof LinkTextView)
                        ((LinkTextView) widget).linkClicked = true;
                    return true;
                } else {
                    // Not over a link: the selection is cleared and Touch still handles the event
                    // for scrolling, but false is returned so the touch counts as unhandled.
                    Selection.removeSelection(buffer);
                    Touch.onTouchEvent(widget, buffer, event);
                    return false;
                }

            }

            // Other actions, such as MOVE, go only to Touch, which handles scrolling.
            return Touch.onTouchEvent(widget, buffer, event);
        }
    }
}
