// Stand-in for FloatingX (not served on Maven Central): controls the app-wide floating view installed by FloatingX.install.
package com.petterp.floatingx.listener.control;

public interface IFxAppControl extends IFxControl {
}
