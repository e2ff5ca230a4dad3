/*
 * Passes the context, layout resource, width and height straight to CommonPopupWindow and adds
 * nothing more. The popup shows its inflated layout exactly as the base class prepares it.
 */
package com.sy.westudy.widgets;

import android.content.Context;

import com.sy.westudy.live.ui.CommonPopupWindow;

public class LearnCirclePopupWindow extends CommonPopupWindow {
    public LearnCirclePopupWindow(Context context, int layoutRes, int width, int height) {
        super(context, layoutRes, width, height);
    }
    /**
     * Both hooks are empty, so nothing is looked up or wired here.
     */
    @Override
    public void initEvent() {

    }
    @Override
    public void initView() {

    }
}
