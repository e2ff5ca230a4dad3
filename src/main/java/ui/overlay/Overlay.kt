/*
 * Contract for swapping a window's view, showing, hiding, cancelling, and exposing a nullable
 * container.
 */
package ui.overlay

import android.view.View
import android.widget.FrameLayout

/**
 * 悬浮窗
 */
interface Overlay {
    fun updateView(view: View)
    fun show()
    fun hide()
    val isShow: Boolean
    fun cancel()
    val container: FrameLayout?
}
