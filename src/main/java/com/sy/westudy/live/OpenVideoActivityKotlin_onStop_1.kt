package com.sy.westudy.live

import android.graphics.Bitmap
import com.sy.westudy.live.ui.BitmapProvider

class OpenVideoActivityKotlin_onStop_1 : BitmapProvider {
    /**
     * The callback is never invoked, so no bitmap is ever supplied.
     */
    override fun getBitmap(callback: (Bitmap) -> Unit) {}
}
