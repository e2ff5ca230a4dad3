/*
 * Implements BitmapProvider with an empty getBitmap, so the callback is never invoked.
 */
package com.sy.westudy.live

import android.graphics.Bitmap
import com.sy.westudy.live.ui.BitmapProvider

class OnPauseBitmapProvider: BitmapProvider {
    override fun getBitmap(callback: (Bitmap) -> Unit) {
    }
}
