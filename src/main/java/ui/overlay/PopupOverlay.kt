package ui.overlay

/**
 * 弹出悬浮窗
 */
interface PopupOverlay : Overlay
