// Stand-in for FloatingX (not served on Maven Central): callbacks from the floating view (touch down); override what is needed.
package com.petterp.floatingx.listener;

public abstract class IFxViewLifecycle {
    public void onDown() {
    }
}
