/*
 * Gives CommonPopupWindow empty view and event setup and adds one int field, recordId, which
 * callers set and read back. The field holds 0 until setRecordId is called.
 */
package com.sy.westudy.live.ui;

import android.content.Context;

/**
 * Pop-up of a mic request (or a permission notice) with no views or events of its own. It keeps
 * the id of the request record it shows.
 */
public class RequestMicPopWindow extends CommonPopupWindow {
    private int recordId;

    public RequestMicPopWindow(Context context, int layoutRes, int width, int height) {
        super(context, layoutRes, width, height);
    }

    @Override
    public void initView() {
    }

    @Override
    public void initEvent() {
    }

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }
}
