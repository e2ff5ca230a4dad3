/*
 * Hands the context, layout resource, width and height straight to CommonPopupWindow and adds no
 * behaviour of its own. The window therefore shows the inflated layout exactly as
 * CommonPopupWindow sets it up, with nothing wired on top.
 */
package com.sy.westudy.widgets;

import android.content.Context;

import com.sy.westudy.live.ui.CommonPopupWindow;

public class ItemFuncPopupWindow extends CommonPopupWindow {
    public ItemFuncPopupWindow(Context context, int layoutRes, int width, int height) {
        super(context, layoutRes, width, height);
    }

    /**
     * Both hooks are empty, so no views are looked up and no listeners are attached here.
     */
    @Override
    public void initEvent() {

    }
    @Override
    public void initView() {

    }
}
