/*
 * Popup window subclass that passes its layout resource and size to CommonPopupWindow and leaves
 * initView and initEvent empty.
 */
package com.sy.westudy.live.ui;

import android.content.Context;

public class CloseRoomPopWindow extends CommonPopupWindow {
    public CloseRoomPopWindow(Context context, int layoutRes, int width, int height) {
        super(context, layoutRes, width, height);
    }

    @Override
    public void initView() {
    }

    @Override
    public void initEvent() {
    }

}
