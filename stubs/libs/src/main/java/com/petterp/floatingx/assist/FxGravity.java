// Stand-in for FloatingX (not served on Maven Central): where the floating view starts on screen.
package com.petterp.floatingx.assist;

import android.view.Gravity;

public enum FxGravity {
    DEFAULT(Gravity.START | Gravity.TOP),
    LEFT_OR_CENTER(Gravity.START | Gravity.CENTER_VERTICAL),
    RIGHT_OR_CENTER(Gravity.END | Gravity.CENTER_VERTICAL);

    private final int value;

    FxGravity(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
