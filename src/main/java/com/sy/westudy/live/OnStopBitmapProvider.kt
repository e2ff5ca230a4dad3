/*
 * A BitmapProvider whose getBitmap returns at once and keeps no state.
 */
package com.sy.westudy.live

import android.graphics.Bitmap
import com.sy.westudy.live.ui.BitmapProvider

class OnStopBitmapProvider : BitmapProvider {
    /**
     * The callback is never invoked, so no bitmap is ever supplied.
     */
    override fun getBitmap(callback: (Bitmap) -> Unit) {}
}
