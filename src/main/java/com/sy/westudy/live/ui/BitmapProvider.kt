/*
 * Frames are delivered only through the callback, so callers cannot wait on a return value.
 */
package com.sy.westudy.live.ui

import android.graphics.Bitmap

/**
 * Source of the frames a time-lapse recording captures. getBitmap hands the current frame to the
 * callback when one is available; it may also never call it.
 */
interface BitmapProvider {
    fun getBitmap(callback: (Bitmap) -> Unit)
}
