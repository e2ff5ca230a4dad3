/*
 * Watches the window's visible area through a global layout listener on the activity's first
 * content child, and reports the soft keyboard as shown or hidden. The constructor attaches the
 * listener. Each layout pass then calls updateKeyboardState, which measures the height with
 * getVisibleHeight and calls the listener only when that height has changed since the last pass.
 */
package app.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class KeyboardObserver {

    public KeyboardObserver(Activity activity) {
        if (activity == null) {
            return;
        }
        attachLayoutListener(activity);
    }

    public interface OnKeyboardChangedListener {
        /**
         * @param visible 输入框状态
         */
        void onKeyboardChanged(boolean visible);
    }

    public int lastVisibleHeight = 0;
    public OnKeyboardChangedListener listener;
    public View contentView;

    public void setKeyboardListener(OnKeyboardChangedListener listener) {
        this.listener = listener;
    }

    public final void attachLayoutListener(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                updateKeyboardState();
            }
        });
    }

    /**
     * Height of the visible window frame, which shrinks when a keyboard covers part of the window.
     */
    public final int getVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }

    public final void updateKeyboardState() {
        int nowVisibleHeight = getVisibleHeight();
        // lastVisibleHeight starts at 0, so the first layout pass always notifies. The listener is
        // called without a null check, so setKeyboardListener must run before that pass.
        if (nowVisibleHeight != lastVisibleHeight) {
            // 获取键盘当前的显示状态
            int displayHeight = contentView.getRootView().getHeight();
            // A keyboard counts as shown when more than a quarter of the root view is hidden. With
            // a 2000 px root, a visible height of 1200 px hides 800 > 500, giving true; a visible
            // height of 1900 px hides only 100, giving false.
            boolean hasKeyboard = (displayHeight - nowVisibleHeight) > displayHeight / 4;
            if (hasKeyboard) {
                // 软键盘弹出
                listener.onKeyboardChanged(true);
            } else {
                listener.onKeyboardChanged(false);
            }
        }
        lastVisibleHeight = nowVisibleHeight;
    }
}
