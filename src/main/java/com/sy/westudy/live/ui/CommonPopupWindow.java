/*
 * Wraps a PopupWindow around an inflated layout and places it next to an anchor. The constructor
 * inflates the layout, creates a focusable window that closes on outside touches, then calls the
 * subclass hooks. showBashOfAnchor asks LayoutGravity.getOffset for offsets from the anchor's
 * bottom-left corner and adds the caller's extra shift. changeBackground separately dims the host
 * activity until the given window is dismissed.
 */
package com.sy.westudy.live.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * PopupWindow built from a layout. Subclasses look up their views in initView() and wire them in
 * initEvent(); both run at the end of the constructor. showBashOfAnchor places the window next to
 * an anchor as its LayoutGravity says.
 */
public abstract class CommonPopupWindow {
    protected Context context;
    protected View contentView;
    protected PopupWindow mInstance;

    public CommonPopupWindow(Context context, int layoutRes, int width, int height) {
        this.context = context;
        // With a null root, the layout's own root layout parameters are ignored; the size comes
        // from width and height.
        contentView = LayoutInflater.from(context).inflate(layoutRes, null, false);
        mInstance = new PopupWindow(contentView, width, height, true);
        // A background drawable lets outside touches dismiss the window on platform versions that
        // require one.
        mInstance.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mInstance.setOutsideTouchable(true);
        // These run inside the base constructor, before a subclass's own field initializers, so
        // those fields are still unset here.
        initView();
        initEvent();
    }

    public abstract void initView();

    public abstract void initEvent();

    public View getContentView() {
        return contentView;
    }

    public PopupWindow getPopupWindow() {
        return mInstance;
    }

    public void dismiss() {
        mInstance.dismiss();
    }

    /**
     * Shows the window at the anchor, placed by layoutGravity, then moved by xmerge/ymerge px.
     */
    public void showBashOfAnchor(View anchor, LayoutGravity layoutGravity, int xmerge, int ymerge) {
        int[] offset = layoutGravity.getOffset(anchor, mInstance);
        mInstance.showAsDropDown(anchor, offset[0] + xmerge, offset[1] + ymerge);
    }

    /** Dims the host activity while the window shows, and undims it when it closes. */
    public void changeBackground(PopupWindow popupWindow) {
        if (!(context instanceof Activity)) {
            return;
        }
        final Window window = ((Activity) context).getWindow();
        setAlpha(window, 0.7f);
        // Replaces any dismiss listener already set on that window.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setAlpha(window, 1f);
            }
        });
    }

    private static void setAlpha(Window window, float alpha) {
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = alpha;
        window.setAttributes(lp);
    }

    /**
     * Where the window goes relative to its anchor: one horizontal flag and one vertical flag
     * OR-ed together (e.g. TO_ABOVE | ALIGN_RIGHT = 36). Without a vertical flag the window sits
     * below the anchor; without a horizontal one it starts at the anchor's left edge.
     */
    public static class LayoutGravity {
        public static final int ALIGN_LEFT = 0x1;
        public static final int ALIGN_ABOVE = 0x2;
        public static final int ALIGN_RIGHT = 0x4;
        public static final int ALIGN_BOTTOM = 0x8;
        public static final int TO_LEFT = 0x10;
        public static final int TO_ABOVE = 0x20;
        public static final int TO_RIGHT = 0x40;
        public static final int TO_BOTTOM = 0x80;
        public static final int CENTER_HORI = 0x100;
        public static final int CENTER_VERT = 0x200;

        private final int layoutGravity;

        public LayoutGravity(int gravity) {
            layoutGravity = gravity;
        }

        /** Offsets for showAsDropDown, whose origin is the anchor's bottom-left corner. */
        public int[] getOffset(View anchor, PopupWindow window) {
            int anchWidth = anchor.getWidth();
            int anchHeight = anchor.getHeight();
            View content = window.getContentView();
            // The content is measured unconstrained so that a wrap-content window's size is known
            // before it shows; explicit positive sizes win over this measurement.
            content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int winWidth = window.getWidth() > 0 ? window.getWidth() : content.getMeasuredWidth();
            int winHeight = window.getHeight() > 0 ? window.getHeight() : content.getMeasuredHeight();

            int xoff = 0;
            int yoff = 0;
            // Horizontal flags are tested in this order and the first one set wins; ALIGN_LEFT and
            // no flag both leave 0, the anchor's left edge.
            if ((layoutGravity & ALIGN_RIGHT) != 0) {
                // The right edges line up: an anchor 200 wide and a window 300 wide give -100.
                xoff = anchWidth - winWidth;
            } else if ((layoutGravity & TO_LEFT) != 0) {
                xoff = -winWidth;
            } else if ((layoutGravity & TO_RIGHT) != 0) {
                xoff = anchWidth;
            } else if ((layoutGravity & CENTER_HORI) != 0) {
                // Example: an anchor 200 wide and a window 100 wide give 50.
                xoff = (anchWidth - winWidth) / 2;
            }
            // Vertical offsets start from the anchor's bottom edge; TO_BOTTOM and no flag both
            // leave 0, directly below.
            if ((layoutGravity & ALIGN_ABOVE) != 0) {
                yoff = -anchHeight;
            } else if ((layoutGravity & ALIGN_BOTTOM) != 0) {
                // The window's bottom edge meets the anchor's bottom edge.
                yoff = -winHeight;
            } else if ((layoutGravity & TO_ABOVE) != 0) {
                yoff = -anchHeight - winHeight;
            } else if ((layoutGravity & CENTER_VERT) != 0) {
                // Example: an anchor 100 tall and a window 60 tall give -80, so the window's top
                // sits 20 px below the anchor's top and both centres line up.
                yoff = -(anchHeight + winHeight) / 2;
            }
            return new int[]{xoff, yoff};
        }
    }
}
