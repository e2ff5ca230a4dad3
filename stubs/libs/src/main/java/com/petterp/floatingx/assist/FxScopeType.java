// Stand-in for FloatingX (not served on Maven Central): whether the floating view lives in the app's activities or as a system overlay (SYSTEM_AUTO: overlay when permitted, else in the activity).
package com.petterp.floatingx.assist;

public enum FxScopeType {
    APP,
    SYSTEM,
    SYSTEM_AUTO
}
