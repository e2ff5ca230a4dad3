/*
 * Feeds every touch of the view into a GestureDetector and returns its verdict, so the view keeps
 * receiving a gesture only while the detector consumes it.
 */
package touch;

import android.annotation.SuppressLint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener for a header bar: a double tap on it runs the given action (the message tab
 * scrolls its list back to the top). Single touches are taken and do nothing else.
 */
public class DoubleTapTouchListener implements View.OnTouchListener {

    private final Runnable onDoubleTap;
    private GestureDetector detector;

    public DoubleTapTouchListener(Runnable onDoubleTap) {
        this.onDoubleTap = onDoubleTap;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Built on the first touch, since the detector needs a Context and the constructor has no
        // view.
        if (detector == null) {
            detector = new GestureDetector(v.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    // Returning true for the down event makes onTouch consume it; without that the
                    // later events, and so the second tap, would not reach this listener.
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    onDoubleTap.run();
                    return true;
                }
            });
        }
        return detector.onTouchEvent(event);
    }
}
