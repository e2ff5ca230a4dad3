// Stand-in for FloatingX (not served on Maven Central): whether the floating view can be dragged and clicked.
package com.petterp.floatingx.assist;

public enum FxDisplayMode {
    Normal,
    ClickOnly,
    DisplayOnly
}
